/*
 * Runnable that asks the unify login interface from IdsZenvidex to switch accounts for the
 * activity, with a SwitchAccountResultHandler built from this task.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.zalrivio.lib.utils.LogUtil;

final class SwitchAccountTask implements Runnable {
	final Activity activity;

	SwitchAccountTask(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		SwitchAccountResultHandler o = new SwitchAccountResultHandler(this);
		// Exceptions from the lookup or the call are only printed through LogUtil, not rethrown.
		try {
			IdsZenvidex.getUnifyLoginInterface().switchAccountUnify(activity, o);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

}
