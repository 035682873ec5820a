/*
 * Handles the server reply to a create-order request: on success it checks the signed payload,
 * records the order number, reports statistics and opens the returned deep link in another app,
 * and on failure it records the error and reports it. The constructor takes the plugin, the
 * progress dialog shown while waiting, the order parameter map and the request start time, and
 * both callbacks dismiss the dialog and measure elapsed time from that start. Statistics go into
 * the plugin's static createOrderStats object, and results reach the caller through the plugin's
 * resultHandler when one is set.
 */
package com.zalrivio.android.wechath5;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

class CreateOrderCallback implements RequestCallback {

    /**
     * Order parameters of this request; onSuccess reads extraInfo and serverId from the map and
     * writes order.id back into it, so the holder of the same map sees the new order number.
     */
    final HashMap params;
    final WechatPayPluginH5 plugin;
    final ProgressDialog progressDialog;
    /**
     * Wall-clock millis when the request began; elapsed time is finish minus this, e.g. a start of
     * 1000 and a finish of 1850 records time 850.
     */
    final long startTime;

    CreateOrderCallback(final WechatPayPluginH5 plugin, final ProgressDialog progressDialog, final HashMap params, final long startTime) {
        this.plugin = plugin;
        this.progressDialog = progressDialog;
        this.params = params;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(final Object o) {
        LogUtil.d("WechatPayPluginH5", "WechatPayPluginH5orderCreate onSuccess");
        try {
            // Any exception from dismissing is swallowed so the response is still processed.
            this.progressDialog.dismiss();
        } catch (Exception ex) {
        }
        // The raw reply cached under response_string is only logged here.
        final String s = (String) IxlavikCache.get().get("response_string");
        LogUtil.d("WechatPayPluginH5", "createOrder success response string:" + s);
        if (o != null) {
            if (o instanceof MiriRenPayment) {
                final MiriRenPayment miriRenPayment = (MiriRenPayment) o;
                final String sign = miriRenPayment.sign;
                final String data = miriRenPayment.data;
                // The encoded data is decoded with CodecUtil and the bytes are turned into text
                // with the platform default charset.
                final String s2 = new String(CodecUtil.decode(data));
                // A missing signature, missing data or empty decoded text all end with the
                // server_error message and no further processing.
                if (sign == null || TextUtils.isEmpty(sign) || data == null || TextUtils.isEmpty(data) || s2 == null || TextUtils.isEmpty(s2)) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                    }
                    return;
                }
                LogUtil.d("WechatPayPluginH5", "createOrder response dataBase64:" + data + "\n dataJson:" + s2 + "\n sign:" + sign);
                MiriRenData miriRenData;
                try {
                    // A JSON parse failure is reported the same way as an empty payload.
                    miriRenData = new Gson().fromJson(s2, MiriRenData.class);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                    }
                    return;
                }
                // A deep link is required before the signature is checked, because launching it is
                // the only way this method proceeds.
                if (miriRenData == null || miriRenData.payInfo == null || miriRenData.payInfo.deepLink == null || TextUtils.isEmpty(miriRenData.payInfo.deepLink)) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                    }
                    return;
                }
                // The signature is checked against the still-encoded data string, not the decoded
                // JSON; a failed check falls through to the server_error report below.
                if (this.plugin.dataVerify(data, sign)) {
                    Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER, this.plugin.methodId);
                    this.params.put("order.id", miriRenData.orderNo);
                    // Only when the config value game_type is exactly "1" does the caller get an
                    // extra CREATED_ORDER result, carrying extraInfo, serverId and the order
                    // number, before the deep link is opened.
                    if ("1".equals(IxlavikCache.get().getConfig("game_type"))) {
                        this.plugin.extraParams.addProperty("extral_info", (String) this.params.get("extraInfo"));
                        this.plugin.extraParams.addProperty("server_id", (String) this.params.get("serverId"));
                        this.plugin.extraParams.addProperty("order_id", miriRenData.orderNo);
                        if (this.plugin.resultHandler != null) {
                            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, this.plugin.extraParams));
                        }
                    }
                    // Status 0 marks success here, while onFail writes 1.
                    WechatPayPluginH5.createOrderStats.addProperty("status", Integer.valueOf(0));
                    final long currentTimeMillis = System.currentTimeMillis();
                    WechatPayPluginH5.createOrderStats.addProperty("time", Long.valueOf(currentTimeMillis - this.startTime));
                    WechatPayPluginH5.createOrderStats.addProperty("endTime", Long.valueOf(currentTimeMillis));
                    WechatPayPluginH5.createOrderStats.addProperty("orderId", miriRenData.orderNo);
                    WechatPayPluginH5.CustomEvent("jh_event_id_createOrder", "createOrder", WechatPayPluginH5.createOrderStats.toString());
                    // The point event gets its own compact payload, labelled "1" here and "2" in
                    // onFail.
                    final JsonObject asJsonObject = new JsonObject();
                    asJsonObject.addProperty("orderId", miriRenData.orderNo);
                    asJsonObject.addProperty("time", Long.valueOf(currentTimeMillis - this.startTime));
                    asJsonObject.addProperty("methodId", Integer.valueOf(1001));
                    WechatPayPluginH5.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "1", asJsonObject.toString());
                    // OrderQueryCallback returns this orderId in its OK result, so it must be set
                    // before the payment app is opened.
                    this.plugin.orderId = miriRenData.orderNo;
                    final String deepLink = miriRenData.payInfo.deepLink;
                    LogUtil.i("WechatPayPluginH5", "deepLink = " + deepLink);
                    try {
                        // The link arrives URL-encoded and is decoded once, so for example "%3A"
                        // becomes ":" and "+" becomes a space before parsing it as a URI.
                        final String decode = URLDecoder.decode(deepLink, "UTF-8");
                        LogUtil.d("WechatPayPluginH5", "decodeDeepLink:" + decode);
                        final String s3 = decode;
                        if (s3 == null) {
                            if (this.plugin.resultHandler != null) {
                                this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "deepLink is empty"));
                            }
                            return;
                        }
                        // An ACTION_VIEW intent lets whichever installed app handles the URI
                        // scheme take over; if none does, ActivityNotFoundException is caught
                        // below and reported as an error.
                        this.plugin.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s3)));
                        // payStatus is set to 0 only after the intent was started without an
                        // exception.
                        WechatPayPluginH5.payStatus = 0;
                        return;
                    } catch (UnsupportedEncodingException ex3) {
                        ex3.printStackTrace();
                        if (this.plugin.resultHandler != null) {
                            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, ex3.getMessage()));
                        }
                        return;
                    } catch (ActivityNotFoundException ex4) {
                        ex4.printStackTrace();
                        if (this.plugin.resultHandler != null) {
                            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, ex4.getMessage()));
                        }
                        return;
                    }
                }
                // Reached only when signature verification failed.
                if (this.plugin.resultHandler != null) {
                    this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                }
                return;
            }
        } else if (this.plugin.resultHandler != null) {
            // A null response object is reported with the server_busy message instead of
            // server_error.
            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_busy")));
            return;
        }
    }

    @Override
    public void onFail(final ServerError serverError) {
        // The failure path writes status 1 plus the server's error code and detail into the same
        // shared statistics object used on success.
        WechatPayPluginH5.createOrderStats.addProperty("status", Integer.valueOf(1));
        WechatPayPluginH5.createOrderStats.addProperty("errorcode", Integer.valueOf(serverError.err_code));
        WechatPayPluginH5.createOrderStats.addProperty("errormsg", serverError.err_detail);
        final long currentTimeMillis = System.currentTimeMillis();
        WechatPayPluginH5.createOrderStats.addProperty("time", Long.valueOf(currentTimeMillis - this.startTime));
        WechatPayPluginH5.createOrderStats.addProperty("endTime", Long.valueOf(currentTimeMillis));
        WechatPayPluginH5.CustomEvent("jh_event_id_createOrder", "createOrder", WechatPayPluginH5.createOrderStats.toString());
        final JsonObject asJsonObject = new JsonObject();
        asJsonObject.addProperty("eCode", Integer.valueOf(serverError.err_code));
        asJsonObject.addProperty("eMsg", serverError.err_detail);
        asJsonObject.addProperty("time", Long.valueOf(currentTimeMillis - this.startTime));
        asJsonObject.addProperty("methodId", Integer.valueOf(1001));
        WechatPayPluginH5.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "2", asJsonObject.toString());
        try {
            this.progressDialog.dismiss();
        } catch (Exception ex) {
        }
        // Error code 2 is turned into an OK result with the text already_paid instead of an error.
        if (serverError.err_code == 2) {
            final PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "already_paid");
            if (this.plugin.resultHandler != null) {
                this.plugin.resultHandler.onHandlePluginResult(pluginResult);
            }
            return;
        }
        if (this.plugin.resultHandler != null) {
            // Every other failure passes the ServerError's string form to the caller.
            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
        }
    }
}
