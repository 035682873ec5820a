package com.miriren.android.frame.bean;

import java.util.List;

/** 赠送列表 */
public class Givens {
    public List<Given> list;
    public long expired;

    public static class Given {
        public List<GivenItem> gift;

        public static class GivenItem {
            public long expired;
        }
    }
}
