/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent, open_sdk.jar). Only the members the shell calls.
 * A share checks its parameters as the SDK does and needs the QQ app (package com.tencent.mobileqq) on the
 * device; then QQ takes it and the listener gets onComplete, else onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** every share QQ took: "qq" or "qzone" and its parameters */
    public static final List<Bundle> shared = new CopyOnWriteArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.length() == 0 ? null : new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        String missing = type == 5 ? need(params, "imageLocalUrl") : need(params, "title", "targetUrl");
        share(activity, "qq", params, missing, listener);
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
