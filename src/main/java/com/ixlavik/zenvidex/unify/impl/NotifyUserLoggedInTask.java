/*
 * Runnable that logs the concrete class name of the stored plugin interface, then tells it, as an
 * OnLoginListener, that the user has logged in on the given activity. The interface passed in must
 * also implement OnLoginListener, or the cast throws.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;

class NotifyUserLoggedInTask implements Runnable {
    final UnifyLoginPlugin plugin;
    final Activity activity;
    final PluginInterface loginInterface;

    NotifyUserLoggedInTask(UnifyLoginPlugin plugin, PluginInterface pluginInterface, Activity activity) {
        this.plugin = plugin;
        this.loginInterface = pluginInterface;
        this.activity = activity;
    }

    public void run() {
        Log.d(this.plugin.TAG, this.loginInterface.getClass().getSimpleName());
        ((OnLoginListener) this.loginInterface).onUserLoggedIn(this.activity);
    }
}
