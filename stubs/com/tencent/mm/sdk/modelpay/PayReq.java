/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar). Only the members the shell calls.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    public boolean checkArgs() {
        return appId != null && appId.length() > 0 && partnerId != null && partnerId.length() > 0
                && prepayId != null && prepayId.length() > 0 && nonceStr != null && timeStamp != null
                && packageValue != null && sign != null && sign.length() > 0;
    }
}
