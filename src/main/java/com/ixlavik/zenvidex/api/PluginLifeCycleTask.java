/*
 * Runnable that calls invoke on a PluginInterface with a method name, its parameter types and its
 * arguments. When IdsZenvidexConfig.DEBUG_VERSION is set, it then logs the method name under the
 * IdsZenvidex tag.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

final class PluginLifeCycleTask implements Runnable {
    final PluginInterface initInterface;
    final String method;
    final Class[] argClasses;
    final Object[] args;

    PluginLifeCycleTask(PluginInterface initInterface,
               String method,
               Class[] argClasses,
               Object[] args) {
        this.initInterface = initInterface;
        this.method = method;
        this.argClasses = argClasses;
        this.args = args;

    }

    @Override
    public final void run() {
        initInterface.invoke(method, argClasses, args);
        // The log line runs only after invoke returns, so a method whose invoke throws leaves no
        // log entry.
        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i("IdsZenvidex", "生命周期" + method);
        }
    }
}
