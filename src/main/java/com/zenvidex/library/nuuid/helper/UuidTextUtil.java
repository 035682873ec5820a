package com.zenvidex.library.nuuid.helper;

import com.zalrivio.lib.utils.PayUtils;

/** 文本工具 */
public class UuidTextUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    /** 小写十六进制 MD5 */
    public static String md5(String s) {
        return PayUtils.md5(s);
    }
}
