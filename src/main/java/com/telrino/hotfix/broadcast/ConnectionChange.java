/*
 * Receives a broadcast and passes its context and intent to a ConnectionChangeTask on the shared
 * TaskExecutor, so the work runs outside onReceive; a submission failure prints a trace only in
 * debug mode.
 */
package com.telrino.hotfix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrino.hotfix.util.DebugLog;
import com.telrino.hotfix.util.TaskExecutor;

public class ConnectionChange extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent){
		DebugLog.log("hotfix","onReceive开始初始化");
		try
		{
			TaskExecutor.getInstance().execute(new ConnectionChangeTask(this, context, intent));
			return;
		}catch(Exception e){
		if (!DebugLog.isDebug()) return;
		e.printStackTrace();
		}	
	}

}
