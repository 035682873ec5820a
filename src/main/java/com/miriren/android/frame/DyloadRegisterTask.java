/*
 * Runs the plugin's registerDyloadApk step for a context as a Runnable and logs how long the step
 * took, in milliseconds, under the PaymentPlugin tag.
 */
package com.miriren.android.frame;

import android.content.Context;

import com.zalrivio.lib.utils.LogUtil;

final class DyloadRegisterTask implements Runnable {
	final PaymentPlugin plugin;
	
	final Context context;
	
	DyloadRegisterTask(PaymentPlugin plugin, Context context) {
		this.plugin = plugin;
		
		this.context = context;
	}
	
    @Override
    public final void run() {
    	long time = System.currentTimeMillis();
    	plugin.registerDyloadApk(context);
		// This is elapsed wall-clock time, so a registration lasting 1200 ms logs "dyload
		// take:1200".
		time = System.currentTimeMillis() - time;
		LogUtil.d("PaymentPlugin", "dyload take:" + time);
    }
}
