/*
 * Runnable that asks the FloatLayerInterface plugin registered as "float_layer" to show its
 * floating view on the given Activity, passing the ignore flag through unchanged.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.FloatLayerInterface;

final class ShowFloatViewTask implements Runnable {
    final Activity activity;
    final boolean ignore;

    ShowFloatViewTask(Activity activity, boolean ignore) {
        this.activity = activity;
        this.ignore = ignore;
    }

    @Override
    public final void run() {
        // Any Exception from the lookup, the cast or showFloatView is printed and dropped instead
        // of rethrown.
        try {
            FloatLayerInterface floatLayerInterface = (FloatLayerInterface) PluginManager.getDefault(null).findPlugin("float_layer");
            floatLayerInterface.showFloatView(activity, ignore);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
