/*
 * Delivers an activity resume event to one lifecycle listener as a Runnable. Payment listeners
 * receive it only while isEnabled returns true, and all other listeners always receive it.
 */
package com.miriren.android.frame;

import android.app.Activity;
import android.util.Log;

import com.zalrivio.lib.plugin.interfaces.LifecycleListener;
import com.zalrivio.lib.plugin.interfaces.OnResumeListener;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

final class ResumeListenerTask implements Runnable {
	final PaymentPlugin plugin;
	
	final LifecycleListener listener;
	
	final Activity activity;
	
	ResumeListenerTask(PaymentPlugin plugin, LifecycleListener listener, Activity activity) {
		this.plugin = plugin;
		
		this.listener = listener;
		
		this.activity = activity;
	}
	
    @Override
    public final void run() {
    	// The cast is unchecked. A listener outside PaymentInterface must implement
    	// OnResumeListener, or this line throws ClassCastException.
    	if (!(listener instanceof PaymentInterface)) {
    		((OnResumeListener) listener).onResume(activity);
    	} else {
	    	PaymentInterface pi = (PaymentInterface) listener;
	    	// A disabled payment listener is skipped, with a warning under the GamePlugin tag that
	    	// names its class.
	    	if (pi.isEnabled())
	    		((OnResumeListener) listener).onResume(activity);
	    	else
	    		Log.w("GamePlugin", pi.getClass().getSimpleName() + " is not enabled");
    	}
    }
}
