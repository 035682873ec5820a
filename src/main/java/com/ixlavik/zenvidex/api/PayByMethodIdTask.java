/*
 * Runnable that starts a payment by method id through the "charge" plugin, passing the activity,
 * the parameter map and a result handler built from this task.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;

import java.util.Map;

final class PayByMethodIdTask implements Runnable {
	final IdsZenvidex.ChargeListener listener;
	final Activity activity;
	/**
	 * Raw Map handed unchanged to the plugin; its keys are not checked here.
	 */
	final Map map;

	PayByMethodIdTask(final IdsZenvidex.ChargeListener listener,
			final Map map, final Activity activity) {
		super();
		this.listener = listener;
		this.map = map;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// There is no try here, so a failed plugin lookup or cast propagates out of run; the
		// handler is built with this task, so the listener field is reachable from it.
		ChargeByMethodResultHandler handler = new ChargeByMethodResultHandler(
				this);
		((ChargeFrameInterface) PluginManager
				.getDefault(null)
				.findPlugin("charge"))
				.startPayByMethodId(this.activity, this.map, handler);
	}

}
