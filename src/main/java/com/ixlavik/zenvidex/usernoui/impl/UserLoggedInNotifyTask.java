package com.ixlavik.zenvidex.usernoui.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

class UserLoggedInNotifyTask implements Runnable {
    final UserLoginPlugin plugin;
    final PluginInterface loginInterface;

    UserLoggedInNotifyTask(UserLoginPlugin plugin, PluginInterface loginInterface) {
        this.plugin = plugin;
        this.loginInterface = loginInterface;
    }

    @Override
    public void run() {
        Log.d("UserLoginPlugin", loginInterface.getClass().getSimpleName());
        ((OnLoginListener) loginInterface).onUserLoggedIn(IdsZenvidexCache.get().getCurrentActivity());
    }
}
