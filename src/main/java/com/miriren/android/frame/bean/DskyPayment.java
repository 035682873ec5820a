package com.miriren.android.frame.bean;

import java.util.ArrayList;

/** app/init 的结果：data + sign，以及支付方式列表和公众号配置 */
public class DskyPayment {
    public String data;
    public String sign;
    public String update;
    public String wechatName;
    public String wechatNum;
    public String wechatDes;
    public ArrayList<DskyChargeMethod> paymentList;
}
