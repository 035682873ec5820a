package com.ixlavik.zenvidex.plugin.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONObject;

/**
 * WeChat login: asks WeChat for an auth code (SendAuth, answered to WXEntryActivity → onSendAuthResp), redeems
 * it at the WeChat server for access_token, openid and refresh_token, and keeps them (BasicConfig
 * KEY_WEIXIN_CACHE) so a later start logs in from that record by refreshing the token.
 * Answers OK with JSON {access_token, open_id}.
 */
public class WeixinLogin {
    private static final String TAG = "WeixinLogin";
    private static final String KEY_WEIXIN_CACHE = "KEY_WEIXIN_CACHE";
    /** the WeChat server */
    public static String sApiUrl = "https://api.weixin.qq.com/";
    private static WeixinLogin sInstance;

    private IWXAPI mApi;
    private String mAppId;
    private String mSecret;
    private PluginResultHandler mLoginHandler;

    public static synchronized WeixinLogin getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinLogin();
        }
        return sInstance;
    }

    public void init(IWXAPI api, String appId, String secret) {
        mApi = api;
        mAppId = appId;
        mSecret = secret;
    }

    public void login(PluginResultHandler handler) {
        mLoginHandler = handler;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "weixin_login";
        if (mApi == null || !mApi.sendReq(req)) {
            mLoginHandler = null;
            callBack(handler, new PluginResult(PluginResult.Status.ERROR, "weixin sendReq failed"));
        }
    }

    public void onSendAuthResp(SendAuth.Resp resp) {
        final PluginResultHandler handler = mLoginHandler;
        mLoginHandler = null;
        LogUtil.d(TAG, "onSendAuthResp errCode:" + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            request("sns/oauth2/access_token?appid=" + mAppId + "&secret=" + mSecret + "&code=" + resp.code
                    + "&grant_type=authorization_code", true, handler);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callBack(handler, new PluginResult(PluginResult.Status.CANCEL, "user cancel"));
        } else {
            callBack(handler, new PluginResult(PluginResult.Status.ERROR, "weixin auth failed:" + resp.errCode));
        }
    }

    public void loginWithLocalRecord(PluginResultHandler handler) {
        JSONObject record = record();
        if (record == null) {
            callBack(handler, new PluginResult(PluginResult.Status.ERROR, "local token is null"));
            return;
        }
        request("sns/oauth2/refresh_token?appid=" + mAppId + "&grant_type=refresh_token&refresh_token="
                + record.optString("refresh_token"), true, handler);
    }

    public void logout(Context context, PluginResultHandler handler) {
        BasicConfig.remove(KEY_WEIXIN_CACHE);
        callBack(handler, new PluginResult(PluginResult.Status.OK));
    }

    public void getWXUserInfo(PluginResultHandler handler) {
        JSONObject record = record();
        if (record == null) {
            callBack(handler, new PluginResult(PluginResult.Status.ERROR, "login first"));
            return;
        }
        request("sns/userinfo?access_token=" + record.optString("access_token") + "&openid="
                + record.optString("openid"), false, handler);
    }

    private JSONObject record() {
        String saved = BasicConfig.getString(KEY_WEIXIN_CACHE);
        try {
            return TextUtils.isEmpty(saved) ? null : new JSONObject(saved);
        } catch (Exception e) {
            return null;
        }
    }

    /** GET on the WeChat server; a token answer is kept and given as {access_token, open_id}. */
    private void request(final String path, final boolean isToken, final PluginResultHandler handler) {
        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Object answer = RequestExecutor.makeBlockRequest("GET", sApiUrl + path, null, 0, null);
                try {
                    if (answer instanceof ServerError || answer == null) {
                        callBack(handler, new PluginResult(PluginResult.Status.ERROR, String.valueOf(answer)));
                        return;
                    }
                    JSONObject json = new JSONObject(answer.toString());
                    if (json.optInt("errcode") != 0) {
                        if (isToken) {
                            BasicConfig.remove(KEY_WEIXIN_CACHE);
                        }
                        callBack(handler, new PluginResult(isToken && json.optInt("errcode") == 42002
                                ? PluginResult.Status.TOKEN_EXIPRED : PluginResult.Status.ERROR, json.optString("errmsg")));
                    } else if (isToken) {
                        BasicConfig.putString(KEY_WEIXIN_CACHE, json.toString());
                        callBack(handler, new PluginResult(PluginResult.Status.OK, new JSONObject()
                                .put("access_token", json.getString("access_token"))
                                .put("open_id", json.getString("openid")).toString()));
                    } else {
                        callBack(handler, new PluginResult(PluginResult.Status.OK, json.toString()));
                    }
                } catch (Exception e) {
                    callBack(handler, new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
                }
            }
        });
    }

    private static void callBack(final PluginResultHandler handler, final PluginResult result) {
        if (handler != null) {
            RequestExecutor.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onHandlePluginResult(result);
                }
            });
        }
    }
}
