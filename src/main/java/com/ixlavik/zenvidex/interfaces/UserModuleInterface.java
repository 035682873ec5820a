package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** A third-party account module (WeChat, QQ) that the login shows. */
public interface UserModuleInterface {
    void showLoginView(Activity activity, String data, PluginResultHandler handler);

    String getFollowersUrl();

    String getFriendsUrl();

    String getBilateralUrl();

    int getLoginType();

    boolean isSupport();
}
