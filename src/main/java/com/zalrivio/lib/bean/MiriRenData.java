package com.zalrivio.lib.bean;

/** The decoded data of a server order (MiriRenPayment.data): the order and what the pay app needs. */
public class MiriRenData {
    public String orderNo;
    public String productId;
    public String productName;
    public float totalPrice;
    public PayInfo payInfo;

    public static class PayInfo {
        public String appId;
        public String tokenId;
        public String nonce;
        public String timeStamp;
        public String bargainorId;
        public String sig;
        public String sigType;
        public String deepLink;
    }
}
