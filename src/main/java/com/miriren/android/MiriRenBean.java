package com.miriren.android;

import java.io.Serializable;

/**
 * 一笔充值的参数：游戏订单号、商品、价格、回调地址（放进 Intent 的 "pay_bean"）
 */
public class MiriRenBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String outOrderNo;
    public String productId;
    public String extraInfo;
    public String callbackUrl;
    public String desc;
    public String referer;
    public int quantity;
    public float price;

    public MiriRenBean() {
    }

    public MiriRenBean(String outOrderNo, String productId, String desc, float price, int quantity,
            String extraInfo, String callbackUrl) {
        this.outOrderNo = outOrderNo;
        this.productId = productId;
        this.desc = desc;
        this.price = price;
        this.quantity = quantity;
        this.extraInfo = extraInfo;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "MiriRenBean{outOrderNo=" + outOrderNo + ", productId=" + productId + ", desc=" + desc
                + ", price=" + price + ", quantity=" + quantity + ", extraInfo=" + extraInfo
                + ", callbackUrl=" + callbackUrl + "}";
    }
}
