/*
 * Stand-in for the Sina Weibo Android SDK's sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler, 4.x). Only the members
 * the app calls. Needs WbSdk.install and the Weibo app (package com.sina.weibo) on the device; there the Weibo user
 * signed in (weiboUser) grants the app a new token, kept in granted for the login server stand-in to check, or
 * cancels when a test sets authAnswer to "cancel".
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SsoHandler {
    /** what the Weibo user does on a sign-in: "ok" or "cancel" */
    public static String authAnswer = "ok";
    /** the Weibo user (uid) signed in on the Weibo app */
    public static String weiboUser = "5001";
    /** tokens Weibo granted: token -> uid */
    public static final Map<String, String> granted = new ConcurrentHashMap<>();

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (WbSdk.getAuthInfo() == null || !new WbShareHandler(activity).isWbAppInstalled()) {
            listener.onFailure(new WbConnectErrorMessage("weibo app not installed or sdk not installed"));
        } else if ("cancel".equals(authAnswer)) {
            listener.cancel();
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            granted.put(token, weiboUser);
            listener.onSuccess(new Oauth2AccessToken(weiboUser, token));
        }
    }
}
