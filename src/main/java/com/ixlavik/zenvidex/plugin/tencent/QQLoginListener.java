/*
 * Receives the result of a QQ login through the Tencent UI callbacks and turns it into a
 * PluginResult for the caller's handler. On success it first passes the raw JSON to the plugin's
 * initOpenidAndToken. It then maps the same JSON into the static
 * TencentUserPlugin.mTencentSession, which is shared with the rest of the plugin, and stamps it
 * with the app id and the time it arrived. Next it caches the session's text under
 * KEY_TENCENT_CACHE and clears the tencentNeedLogin flag before reporting OK. Errors and cancels
 * are reported with the SDK message or a localized cancel string, and every report is skipped when
 * no handler was given.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.json.core.JsonMapper;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.plugin.tencent.bean.TencentSession;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login listener: stores the Tencent session and reports the auth data.
 */
class QQLoginListener
        implements IUiListener
{
    final TencentUserPlugin plugin;
    final PluginResultHandler handler;
    /**
     * Opaque caller value, echoed back unchanged under extra_info in the OK result map.
     */
    final String extraInfo;

    QQLoginListener(TencentUserPlugin plugin, PluginResultHandler handler, String extraInfo)
    {
        this.plugin = plugin;
        this.handler = handler;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onError(UiError arg1)
    {
        Log.e("QQSharePlugin", "errorDetail:" + arg1.errorDetail +
                "  errorMessage:" + arg1.errorMessage);
        if (this.handler != null)
            this.handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, arg1.errorMessage));
    }

    @Override
    public void onCancel()
    {
        if (this.handler != null) {
            LogUtil.i("QQSharePlugin", "loginListener onCancel handler:" + this.handler);

            // The cancel text comes from the plugin's string resources under user_cancel, so the
            // handler receives a display string rather than anything from the SDK.
            String str = this.plugin.getString("user_cancel");
            LogUtil.d("QQSharePlugin", "onCancel str:" + str);
            this.handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.CANCEL, str));
        }
    }

    @Override
    public void onComplete(Object arg1)
    {
        LogUtil.i("QQSharePlugin", "loginListener onComplete");
        // The cast assumes the SDK delivers a JSONObject, and this call sits outside the try
        // below, so an exception here is not turned into an ERROR result.
        this.plugin.initOpenidAndToken((JSONObject) arg1);
        try {
            JsonMapper gson = new JsonMapper();
            TencentUserPlugin.mTencentSession = ((TencentSession) gson.fromJson(
                    String.valueOf(arg1), TencentSession.class));
            TencentUserPlugin.mTencentSession.app_id = TencentUserPlugin.mApp_id;
            // gotTime is the local receipt time in epoch milliseconds, not a value taken from the
            // response.
            TencentUserPlugin.mTencentSession.gotTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // Any mapping failure resets the shared session to null, which routes to the ERROR
            // branch below instead of reporting a half-filled session.
            TencentUserPlugin.mTencentSession = null;
        }

        if (TencentUserPlugin.mTencentSession != null) {
            BasicConfig.putString("KEY_TENCENT_CACHE", TencentUserPlugin.mTencentSession.toString());
            LogUtil.i("QQSharePlugin", "TencentSession ready");
            Map authMap = new HashMap();
            authMap.put("access_token", TencentUserPlugin.mTencentSession.access_token);
            authMap.put("TencentSession", TencentUserPlugin.mTencentSession.toString());
            authMap.put("extra_info", this.extraInfo);
            // Written to the process-wide cache only after a session has been built, so a failed
            // login leaves the flag as it was.
            IdsZenvidexCache.get().put("tencentNeedLogin", "false");
            if (this.handler != null)
                this.handler.onHandlePluginResult(
                        new PluginResult(PluginResult.Status.OK, authMap));
        } else if (this.handler != null) this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
    }
}
