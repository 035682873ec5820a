/*
 * Request callback that saves a fetched InitConfig locally through EnvironmentSwitcher; failures
 * are ignored and trigger no update.
 */
package com.ixlavik.zenvidex.impl;

import android.util.Log;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.config.InitConfig;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

final class InitConfigCallback implements RequestCallback {
    InitConfigCallback() {
    }

    public final @Override void onFail(ServerError error) {
    }

    public final @Override void onSuccess(Object result) {
        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i("Environment", "" + result.toString());
        }
        // The result is cast without a check, so a result of another type throws
        // ClassCastException.
        EnvironmentSwitcher.updateConfigLocal((InitConfig) result);
    }
}
