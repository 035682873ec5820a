/*
 * Runnable that passes one boolean flag to setCharegeOnce on the "charge" plugin; any lookup or
 * cast exception propagates out of run.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;

final class SetChargeOnceTask implements Runnable {
	final boolean chargeOnce;

	SetChargeOnceTask(boolean chargeOnce) {
		super();
		this.chargeOnce = chargeOnce;
	}

	@Override
	public final void run() {
		((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).setCharegeOnce(this.chargeOnce);
	}

}
