/*
 * Defines page action ids as public static ints: 101x for the login kinds, 102x for registration,
 * 1030 for contact and 1040 for the forum.
 */
package com.ixlavik.zenvidex.usernoui.bean;

/**
 * 页面操作ID定义
 */
public class UserActionIDDef {
    // 该ID在规则上是需要唯一
    public static int QUICK_LOGIN_ACITON_ID = 1010;
    /**
     * These fields are not final, so code can reassign them, and ids stay unique only while no
     * value is changed to match another.
     */
    public static int INPUT_LOGIN_ACITON_ID = 1011;
    public static int QQ_LOGIN_ACITON_ID = 1012;
    public static int RENREN_LOGIN_ACITON_ID = 1013;
    public static int SINA_LOGIN_ACITON_ID = 1014;
    public static int TO_REG_ACITON_ID = 1020;
    public static int REG_ACITON_ID = 1021;
    public static int REG_FAILURE_ACITON_ID = 1023;
    public static int CONTACT_ACITON_ID = 1030;
    public static int FORUM_ACITON_ID = 1040;
}
