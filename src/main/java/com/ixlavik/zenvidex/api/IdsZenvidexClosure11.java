package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure11 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure11(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            UserLoginInterface login = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            login.onResume(activity);
        }catch (Exception e){
            // plugin may be absent; ignore
        }
    }
}
