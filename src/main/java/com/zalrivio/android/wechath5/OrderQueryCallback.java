/*
 * Handles the server reply to an order-status query: it decodes and parses the signed payload into
 * a WxPayResult, checks the signature, and reports OK with the plugin's orderId when the status is
 * 1, otherwise an error. The OK result carries plugin.orderId, which CreateOrderCallback sets when
 * the order is created. Each final outcome also sends a success or failure statistics event,
 * chosen by the plugin's fromEwallet flag.
 */
package com.zalrivio.android.wechath5;

import android.text.TextUtils;

import com.zalrivio.android.wechath5.bean.WxPayData;
import com.zalrivio.android.wechath5.bean.WxPayResult;
import com.google.gson.Gson;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.LogUtil;

class OrderQueryCallback implements RequestCallback {

    final WechatPayPluginH5 plugin;

    OrderQueryCallback(final WechatPayPluginH5 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(final Object o) {
        // Dismissing first hides the dialog on every path, including the early returns below.
        this.plugin.dismissProgressDialog();
        final String s = (String) IxlavikCache.get().get("response_string");
        LogUtil.d("WechatPayPluginH5", "orderQuery success response string:" + s);
        if (o != null) {
            if (o instanceof WxPayData) {
                final WxPayData wxPayData = (WxPayData) o;
                final String sign = wxPayData.sign;
                final String data = wxPayData.data;
                // Decoded bytes become text with the platform default charset, the same as in
                // CreateOrderCallback.
                final String s2 = new String(CodecUtil.decode(data));
                // Every failure before the status check uses the single wechat_buy_fail message,
                // so the caller cannot tell an empty payload from a bad parse or bad signature.
                if (sign == null || TextUtils.isEmpty(sign) || data == null || TextUtils.isEmpty(data) || s2 == null || TextUtils.isEmpty(s2)) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                    }
                    return;
                }
                LogUtil.d("WechatPayPluginH5", "orderQuery response dataBase64:" + data + "\n dataJson:" + s2 + "\n sign:" + sign);
                WxPayResult wxPayResult = null;
                try {
                    // Parse errors are caught and reported rather than thrown back into the
                    // request layer.
                    wxPayResult = new Gson().fromJson(s2, WxPayResult.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                        return;
                    }
                    return;
                }
                if (wxPayResult == null) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                        return;
                    }
                    return;
                }
                LogUtil.d("WechatPayPluginH5", "orderQuery payResult:" + wxPayResult.toString());
                // The signature is verified on the encoded data string, after parsing, so a
                // payload that parses but fails verification is still reported as a failure.
                final boolean dataVerify = this.plugin.dataVerify(data, sign);
                LogUtil.d("WechatPayPluginH5", "orderQuery signVerify:" + dataVerify);
                if (!dataVerify) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                        return;
                    }
                    return;
                }
                // Only a status of exactly 1 counts as paid; any other value, e.g. 0 or 2, is
                // reported as a failure.
                if (1 == wxPayResult.status) {
                    this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, this.plugin.orderId));
                    // The early return keeps the ewallet event from being followed by the H5
                    // event, so only one success event is sent.
                    if (this.plugin.fromEwallet) {
                        Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_EWALLET_WX_PAY_PAY_SUCCESS, this.plugin.methodId);
                        return;
                    }
                    Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_SUCCESS, this.plugin.methodId);
                } else {
                    this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                    // Failure events follow the same choice: the ewallet event with a return,
                    // otherwise the H5 failure event.
                    if (this.plugin.fromEwallet) {
                        Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED, this.plugin.methodId);
                        return;
                    }
                    Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_FAILED, this.plugin.methodId);
                }
            }
        } else if (this.plugin.resultHandler != null) {
            // A null response object is reported with the same wechat_buy_fail message.
            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
        }
    }

    @Override
    public void onFail(final ServerError serverError) {
        LogUtil.i("WechatPayPluginH5", serverError.toString());
        this.plugin.dismissProgressDialog();
        // Unlike the create-order failure path, the ServerError object itself is passed as the
        // result message rather than its string form.
        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError));
        if (this.plugin.fromEwallet) {
            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED, this.plugin.methodId);
            return;
        }
        Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_FAILED, this.plugin.methodId);
    }
}
