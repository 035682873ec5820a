/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent, open_sdk.jar). Only the members the shell calls.
 * A share checks its parameters as the SDK does and needs the QQ app (package com.tencent.mobileqq) on the
 * device; then QQ takes it and the listener gets onComplete, else onError.
 * A login also needs the QQ app: the user there signs in to the app id, and the listener gets the session QQ
 * gives (openid of the app id and the QQ user, a new access_token, expires_in 7776000 s, pay_token, pf, pfkey),
 * or onCancel when the test set loginAnswer to "cancel". The session is kept (isSessionValid, getQQToken,
 * session) until logout.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** every share QQ took: "qq" or "qzone" and its parameters */
    public static final List<Bundle> shared = new CopyOnWriteArrayList<>();

    /** what the QQ user does on a login: "ok" (signs in as qqUser) or "cancel" */
    public static String loginAnswer = "ok";
    /** the QQ user signed in on the QQ app */
    public static String qqUser = "10001";
    /** the session QQ last gave an app on this device (valid until logout), or null */
    public static QQToken session;

    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.length() == 0 ? null : new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        String missing = type == 5 ? need(params, "imageLocalUrl") : need(params, "title", "targetUrl");
        share(activity, "qq", params, missing, listener);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (!installed(activity)) {
            listener.onError(new UiError(-6, "没有安装手机QQ", null));
            return;
        }
        if ("cancel".equals(loginAnswer)) {
            listener.onCancel();
            return;
        }
        try {
            JSONObject session = new JSONObject().put("ret", 0)
                    .put("openid", Integer.toHexString((appId + ":" + qqUser).hashCode()).toUpperCase())
                    .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .put("pay_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .put("expires_in", "7776000").put("pf", "desktop_m_qq-10000144-android-2002-")
                    .put("pfkey", UUID.randomUUID().toString().replace("-", ""));
            setAccessToken(session.getString("access_token"), session.getString("expires_in"));
            setOpenId(session.getString("openid"));
            Tencent.session = token;
            listener.onComplete(session);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }

    /** The answer the QQ app gave an activity (key_response JSON): onComplete, onCancel or onError. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("key_response"))));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", String.valueOf(data.getStringExtra("key_response"))));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qzone", params, need(params, "title", "targetUrl"), listener);
    }

    private static String need(Bundle params, String... keys) {
        for (String key : keys) {
            String value = params.getString(key);
            if (value == null || value.length() == 0) {
                return key;
            }
        }
        return null;
    }

    private void share(Activity activity, String target, Bundle params, String missing, IUiListener listener) {
        if (missing != null) {
            listener.onError(new UiError(-6, "传入参数不可以为空: " + missing, null));
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "没有安装手机QQ", null));
            return;
        }
        Bundle taken = new Bundle(params);
        taken.putString("target", target);
        taken.putString("appId", appId);
        shared.add(taken);
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
