package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/** The no-UI account login ("noUi"). */
public interface UserLoginInterface extends UserInterface {
    void autoLogin(PluginResultHandler handler);

    void checkGameUid(String userId, PluginResultHandler handler);

    void get(String action, HashMap<String, Object> param, PluginResultHandler handler);

    void post(String action, HashMap<String, Object> param, PluginResultHandler handler);

    ArrayList<String> getAccountList();

    Object getExtendValue(String key);

    void getQQWXUserInfo(PluginResultHandler handler);

    void getVerifyCode(PluginResultHandler handler);

    void ledouNoUiAccountLogout(PluginResultHandler handler);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Intent intent);

    void onRestart(Context context);

    void socialInit(Activity activity, HashMap<String, Object> params);

    void socialLogin(Activity activity, int type, HashMap<String, Object> param, PluginResultHandler handler);

    void socialLogout(Context context, PluginResultHandler handler);
}
