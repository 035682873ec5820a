/*
 * Runnable that hands a new Intent to the onNewIntent of the "noUi" plugin, treating the plugin as
 * a UserLoginInterface.
 */
package com.ixlavik.zenvidex.api;

import android.content.Intent;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class NoUiNewIntentTask implements Runnable {
	final Intent intent;

	NoUiNewIntentTask(Intent intent) {
		super();
		this.intent = intent;
	}

	@Override
	public final void run() {
		try {
			((UserLoginInterface) PluginManager.getDefault(null)
					.findPlugin("noUi")).onNewIntent(this.intent);
		} catch (Exception e) {
			// Any exception, including a failed lookup or cast, is logged as a warning instead of
			// reaching the thread that runs this task.
			Log.w("NoUiNewIntentTask", "onNewIntent failed", e);
		}
	}

}
