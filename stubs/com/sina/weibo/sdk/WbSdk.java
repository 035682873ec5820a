/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, 4.x). Only the members the app calls.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        if (info == null || info.getAppKey() == null || info.getAppKey().length() == 0) {
            throw new RuntimeException("please set right app info (appKey)");
        }
        authInfo = info;
    }

    /** The app registered by install, or null. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
