package com.miriren.android.frame.bean;

import java.util.List;

/** 赠送列表：活动 id、每个商品(identifier)的礼物 */
public class Givens {
    public String id;
    public List<Given> list;
    public long expired;

    public static class Given {
        public String identifier;
        public List<GivenItem> gift;

        public static class GivenItem {
            public String name;
            public int count;
            public long expired;
        }
    }
}
