/*
 * Stand-in for the app-store channel's MSDK plugin (com.yyb.talvetro.plugin.SdkPluginMSDK, around Tencent's MSDK
 * sign-in), which the no-UI plugin reaches by reflection for getQQWXUserInfo. Only the members it calls.
 * queryMyInfo answers OK with the profile (JSON: platform, openid, nickname) of the user signed in on this device
 * through the QQ stand-in (its valid session), else through the WeChat stand-in (the user who last authorized the
 * app); with nobody signed in, ERROR.
 */
package com.yyb.talvetro.plugin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPluginMSDK {

    public void queryMyInfo(PluginResultHandler handler) {
        QQToken qq = Tencent.session;
        String wechat = WXAPIFactory.signedIn;
        try {
            if (qq != null && qq.isSessionValid()) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject().put("platform", "qq")
                        .put("openid", qq.getOpenId()).put("nickname", "QQ" + qq.getOpenId()).toString()));
            } else if (wechat != null) {
                String openid = WXAPIFactory.openId(wechat);
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject().put("platform", "wx")
                        .put("openid", openid).put("nickname", "wx_" + openid).toString()));
            } else {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "not logged in"));
            }
        } catch (JSONException e) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
        }
    }
}
