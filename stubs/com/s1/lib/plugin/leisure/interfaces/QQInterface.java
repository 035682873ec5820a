/*
 * Stand-in for the iDreamSky casual ("s1") game SDK plugin framework, which the unified login can use for
 * WeChat/QQ sign-in when a casual game ships it. This app ships the online SDK instead, so the casual SDK
 * has no plugins here: findPlugin finds none.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

public interface QQInterface {
    void getSnsToken(Activity activity, String consumerKey, PluginResultHandler handler);

    void getQQUserInfo(PluginResultHandler handler);
}
