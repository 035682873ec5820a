/*
 * Runnable that forwards an activity to the onCreate of the plugin found under "noUi", treated as
 * a UserLoginInterface.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class NoUiCreateTask implements Runnable {
	final Activity activity;

	NoUiCreateTask(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A null plugin or one of another type throws inside the try, so the failure is only
		// printed and run returns normally.
		try {
			((UserLoginInterface) PluginManager.getDefault(null)
					.findPlugin("noUi")).onCreate(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
