package com.miriren.android.frame.bean;

/** 充值中心列表中的一种支付方式（app/init 返回，按 sequence 排序） */
public class ChargeMethod {
    public int identifier;
    public String name;
    public int sequence;
    public String recommend;
    public String discount;
    public float default_value;

    public long getSupportMask() {
        return 1L << identifier;
    }
}
