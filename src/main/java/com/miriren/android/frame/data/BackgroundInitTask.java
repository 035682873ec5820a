/*
 * Wraps PayDataCache.loadNow for a given context in a Runnable, so the cache load can be handed to
 * another thread or executor.
 */
package com.miriren.android.frame.data;

import android.content.Context;

final class BackgroundInitTask implements Runnable {
	final PayDataCache owner;
	
	final Context context;
	
	BackgroundInitTask(PayDataCache owner, Context context) {
		this.owner = owner;
		
		this.context = context;
	}
	
    @Override
    public final void run() {
    	owner.loadNow(context);
    }
}
