package com.miriren.android.frame.bean;

/** payments/create 的应答：服务器订单 */
public class Payment {
    public String id;
    /** where the server sends the order's pay result */
    public String callback_url;
}
