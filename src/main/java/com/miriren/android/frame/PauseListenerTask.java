/*
 * Delivers an activity pause event to one lifecycle listener as a Runnable. Payment listeners that
 * report themselves disabled are skipped, and all other listeners are always paused.
 */
package com.miriren.android.frame;

import android.app.Activity;
import android.util.Log;

import com.zalrivio.lib.plugin.interfaces.LifecycleListener;
import com.zalrivio.lib.plugin.interfaces.OnPauseListener;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

final class PauseListenerTask implements Runnable {
	final PaymentPlugin plugin;
	
	final LifecycleListener listener;
	
	final Activity activity;
	
	PauseListenerTask(PaymentPlugin plugin, LifecycleListener listener, Activity activity) {
		this.plugin = plugin;
		
		this.listener = listener;
		
		this.activity = activity;
	}
	
    @Override
    public final void run() {
    	// The cast is unchecked. A non-payment listener must also implement OnPauseListener, or
    	// this line throws ClassCastException.
    	if (!(listener instanceof PaymentInterface)) {
    		((OnPauseListener) listener).onPause(activity);
    	} else {
	    	PaymentInterface pi = (PaymentInterface) listener;
	    	// A disabled payment listener gets no onPause call, only a warning that names its
	    	// class.
	    	if (pi.isEnabled())
	    		((OnPauseListener) listener).onPause(activity);
	    	else
	    		Log.w("GamePlugin", pi.getClass().getSimpleName() + " is not enabled");
    	}
    }
}
