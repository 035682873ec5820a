package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

/** QQ login and share ("qq"). */
public interface QQInterface extends PluginInterface {
    boolean isQQAppInstall(Context context);

    boolean isSupport();

    void sendQQShareMessage(Activity activity, HashMap<String, Object> args);

    void sendQQShareMessage(Activity activity, HashMap<String, Object> args, PluginResultHandler handler);

    void getQQUserInfo(PluginResultHandler handler);

    void loginWithLocalRecord(PluginResultHandler handler);

    void login(Activity activity, String args, PluginResultHandler handler);

    void getSnsToken(Activity activity, String consumerKey, PluginResultHandler handler);
}
