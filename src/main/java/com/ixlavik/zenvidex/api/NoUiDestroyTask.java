/*
 * Runnable that passes the Activity's destroy event to the UserLoginInterface plugin registered as
 * "noUi".
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class NoUiDestroyTask implements Runnable {
    final Activity activity;

    NoUiDestroyTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Catching Exception also covers a failed cast and errors thrown inside the plugin's
        // onDestroy, so nothing of type Exception propagates from run.
        try {
            UserLoginInterface login = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            login.onDestroy(activity);
        }catch (Exception e){
            // plugin may be absent; ignore
        }
    }
}
