package com.miriren.android.frame.bean;

/** app/init 的应答 */
public class DskyBean {
    public static final int ERR_CODE_EXCEPTION = -1;

    public DskyPayment data;
}
