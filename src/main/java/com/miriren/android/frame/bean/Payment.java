package com.miriren.android.frame.bean;

/** payments/create 的应答：服务器订单 */
public class Payment {
    public String id;
    public String callback_url;
}
