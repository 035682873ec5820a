/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.share.WbShareHandler, 4.x). Only the members the
 * app calls. The Weibo app (package com.sina.weibo) must be on the device. A message it takes is kept in
 * shared, and Weibo answers the sharing activity with an intent (FLAG_ACTIVITY_SINGLE_TOP, to be delivered to
 * its onNewIntent) whose "_weibo_resp_errcode" is 0 (shared) or 2 (failed: a message without text); the
 * answer read by doResultIntent: 0 success, 1 cancel, anything else fail.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    /** every message Weibo took */
    public static final List<WeiboMultiMessage> shared = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || !isWbAppInstalled()) {
            return;
        }
        boolean ok = message.textObject != null && message.textObject.text != null && message.textObject.text.length() > 0;
        if (ok) {
            shared.add(message);
        }
        Intent answer = new Intent(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(RESP_ERRCODE, ok ? 0 : 2);
        activity.startActivity(answer);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESP_ERRCODE)) {
            return;
        }
        int code = intent.getIntExtra(RESP_ERRCODE, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
