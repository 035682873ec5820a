/*
 * Runnable that performs SDK start-up in a fixed order. It initializes CalbeDexAPI with values
 * from IdsZenvidexCache, calls "initialize" through IdsZenvidex.invokePluginMethod, runs
 * socialInit on the "noUi" login plugin and sets IdsZenvidex.sHasInitializingDone. Finally it
 * registers an InitResultHandler on the unify login interface. Failures in the last three plugin
 * steps are logged and skipped, so the later steps still run, while an exception from the
 * CalbeDexAPI call is not caught.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;

final class SdkInitTask implements Runnable {
    final Activity activity;

    SdkInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i("IdsZenvidex", "SDK_VERSION=" + IdsZenvidexCache.get().getSdkVersion());
        }

        String appId = IdsZenvidexCache.get().getChannelId();
        // Uses the application context rather than the Activity itself, and passes the cached
        // channel id in the app id position.
        CalbeDexAPI.initApi(activity.getApplicationContext(),
                IdsZenvidexCache.get().getConsumerKey(),
                appId,
                IdsZenvidexCache.get().getSdkVersion());

        try {
            // The Class array lists the parameter types in the same order as the Object array
            // values, including the null result handler and the false flag.
            IdsZenvidex.invokePluginMethod("IdsZenvidex", "initialize",
                    new Class[]{Activity.class, String.class, String.class, PluginResultHandler.class, boolean.class},
                    new Object[]{activity,
                            IdsZenvidexCache.get().getConsumerKey(),
                            IdsZenvidexCache.get().getConsumerSecret(),
                            null,
                            false
                    });
        } catch (Exception e) {
            LogUtil.d(IdsZenvidex.TAG, "IdsZenvidex initialize fail Exception");
        }


        try {
            UserLoginInterface login = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            login.socialInit(activity, IdsZenvidexCache.get().getParams());
        }catch (Exception e){
            LogUtil.d(IdsZenvidex.TAG,"IdsZenvidex initialize  noUi UserLoginInterface fail Exception");

        }


        // Set even when initialize or socialInit failed above, because their exceptions were
        // caught and only logged.
        IdsZenvidex.sHasInitializingDone = true;

        try {
            // Handing this task to InitResultHandler happens after the done flag is set; an
            // exception here is logged with its stack trace and the task ends normally.
            IdsZenvidex.getUnifyLoginInterface().setInitCallBackListener(new InitResultHandler(this));
        }catch (Exception e){
            LogUtil.printStackTrace(e);
            LogUtil.e(IdsZenvidex.TAG, "IdsZenvidex getUnifyLoginInterface fail Exception");

        }
    }
}
