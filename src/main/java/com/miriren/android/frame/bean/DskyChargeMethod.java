package com.miriren.android.frame.bean;

/** app/init 数据中的一种支付方式 */
public class DskyChargeMethod {
    public String payMethod;
    public String name;
    public String discount;
    public String sequence;
    public String recommend;
}
