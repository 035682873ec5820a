/*
 * Runnable that asks the plugin registered as "float_layer" to hide its floating view for the
 * stored activity.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.FloatLayerInterface;

final class DismissFloatViewTask implements Runnable {

	final Activity activity;

	DismissFloatViewTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Any exception, such as a failed cast or lookup, is printed and swallowed so it never
		// leaves run.
		try {
			((FloatLayerInterface) PluginManager.getDefault(null).findPlugin("float_layer"))
            .hideFloatView(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
