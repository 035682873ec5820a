/*
 * Receives connectivity broadcasts and passes the receiver, context and intent to a
 * ConnectionChangeTask queued on the TaskExecutor singleton, so onReceive does none of the
 * handling itself.
 */
package com.zennenex.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennenex.plugin.util.DebugFlag;
import com.zennenex.plugin.util.TaskExecutor;

/**
 * 网络连接状态监察Recevier
 * 
 */
public class ConnectionChange extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		DebugFlag.log("plugin", "onReceive");
		
		try {
			TaskExecutor.getInstance().execute(new ConnectionChangeTask(this,context,intent));
		} catch (Exception e) {
			// Any error while queuing the task is swallowed and printed only when debug logging is
			// on.
			if (DebugFlag.isEnabled())
				e.printStackTrace();
		}
	}


}
