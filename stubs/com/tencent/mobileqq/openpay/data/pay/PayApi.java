/* Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): a pay request for mobile QQ. */
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** The fields mobile QQ needs are all there. */
    public boolean checkParams() {
        return notEmpty(appId) && notEmpty(tokenId) && notEmpty(nonce) && notEmpty(bargainorId) && notEmpty(sig)
                && notEmpty(sigType) && notEmpty(callbackScheme) && timeStamp > 0;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
