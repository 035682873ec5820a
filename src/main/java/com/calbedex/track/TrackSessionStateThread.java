/*
 * Background thread that every 30 seconds asks the ActivityManager for the front task's top
 * activity and compares its class name with the activities this app declares. When a foreign
 * activity is on top, it reports a session end and remembers that foreign name. When one of the
 * app's own activities is back on top after that, it sends a session start, and a successful
 * response clears the remembered name and records the start time. Every second check it also
 * persists the last-active info. It does nothing unless GET_TASKS was granted at construction.
 */
package com.calbedex.track;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calbedex.utils.HttpClientHelper;
import com.calbedex.utils.LogUtil;

import java.util.List;

/**
 * Polls the top activity to detect when the app leaves or returns to the foreground.
 */
public class TrackSessionStateThread extends Thread {
	private final static String TAG = TrackSessionStateThread.class.getName();
	
	/**
	 * Sleep between checks in milliseconds, and also the amount added to count on each check.
	 */
	private static final int CHECK_TOP_INTERVAL = 30000;
	/**
	 * With 30000 added per check, count goes 30000 then 60000, which triggers a save and a reset
	 * to 0, so data is saved on every second check.
	 */
	private static final int SAVE_LAST_ACTIVITY_TIME_INTERVAL = 60000;
	
	/**
	 * Class names of this package's declared activities, or null when the lookup failed or none
	 * are declared, in which case check() skips the foreground comparison.
	 */
	private String[] mNames;
	private Context context;
	
	/**
	 * Set only when GET_TASKS is granted; run() returns immediately otherwise.
	 */
	private boolean initOk = false;
	/**
	 * volatile so that stopTread, called from another thread, is seen by the loop in run().
	 */
	private volatile boolean stop = false;
	
	/**
	 * Class name of the foreign top activity stored at the last session end; while it is non-null,
	 * a session start is still pending.
	 */
	private String lastActivityName;

	public TrackSessionStateThread(Context context) {
		// Keeps the application context rather than the caller's context for the lifetime of the
		// thread.
		this.context=context.getApplicationContext();
		
		if(checkPermission(context, "android.permission.GET_TASKS")) {
			mNames = readAllActivityClassName();
			initOk = true;
		}
	}
	
	/**
	 * Returns the names in manifest order; any exception, such as an unknown package, yields null.
	 */
	private String[] readAllActivityClassName() {
	    try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_ACTIVITIES);

			ActivityInfo[] activityInfos = packageInfo.activities;
			if(activityInfos != null) {
				String[] mNames = new String[activityInfos.length];
				int i = 0;
				for(ActivityInfo activity : activityInfos) {
					mNames[i] = activity.name;
					i++;
				}
				return mNames;
			}
			
	    }catch(Exception e) {}
	    
		return null;
	}
	
	/**
	 * Milliseconds of checks accumulated since the last save.
	 */
	int count = 0;
	
	private void check() {
		count+=CHECK_TOP_INTERVAL;
		if((count%SAVE_LAST_ACTIVITY_TIME_INTERVAL) == 0) {
			/** Persist the last active info every SAVE_LAST_ACTIVITY_TIME_INTERVAL; */
			LogUtil.d(TAG, "  save  SUBMIT_TIME  ");
			LastBriskInfoRecorder.getInstance().saveData();
			count = 0;
		}
		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
            ComponentName topActivity = taskInfo.topActivity;
            if (topActivity != null) {
                String topAcvivityName = topActivity.getClassName();
                if(mNames != null && topAcvivityName != null) {
                	String pg = null;
                	// Linear scan; pg ends as the matching declared name, or null if the top
                	// activity is not one of ours.
                	for(String name:mNames) {
                		if(name.equals(topAcvivityName)) {
                			pg = name;
                		}
                	}
                	/** Top activity belongs to another app: end the session; */
                	if(pg == null) {
                		// Called on every check for as long as a foreign activity stays on top.
                		CalbeDexAPI.onSessionEndEvent_Block();
                		lastActivityName = topAcvivityName;
                		return;
                	}
                	
                	/** Back from another app: start a new session */
                	if(lastActivityName != null) {
                		// Stays true unless the remembered name matches one of this app's declared
                		// activities.
                		boolean shouldSend = true;
                		
                		for(String name:mNames) {
                    		if(name.equals(lastActivityName)) {
                    			shouldSend = false;
                    		}
                    	}
                		
                		if(shouldSend) {
                			// If the response fails or has a nonzero error_code, lastActivityName
                			// stays set, so a later check sends the session start again.
                			CalbeDexAPI.onSessionStartEvent(new HttpClientHelper.RequestResultListener() {
								
								@Override
								public void requestResultEvent(String serverSupportResult, boolean httpSuccess,
										HttpClientHelper.ResponseResultObject resultObject) {
									if(httpSuccess && resultObject != null
											&& resultObject.error_code == 0) {
										/** Session start was sent */
										lastActivityName = null;
										CalbeDexAPI.setSessionStartTime();
										CalbeDexAPI.saveSessionStartInfo();
									}
								}
							});
                		}
                	}
                }
            }
        }
	}

	@Override
	public void run() {
		if(!initOk) return;
		
		try {
			// The first check runs one interval after start; interrupts are swallowed, so
			// interrupt() only cuts a sleep short and does not end the thread.
			sleep(CHECK_TOP_INTERVAL);
		}catch(Exception e) {}
		
		while(!stop) {
			check();
			try {
				sleep(CHECK_TOP_INTERVAL);
			} catch (Exception e) {
			}
		}
	}
	
	private static boolean checkPermission(Context context, String permission) {  
	    PackageManager localPackageManager = context.getPackageManager();  
	    String strPackageName = context.getPackageName();  
	    if (localPackageManager.checkPermission(permission, strPackageName) != PackageManager.PERMISSION_GRANTED) {  
	      return false;  
	    }  
        return true;
    }
	
	/**
	 * Does not interrupt the thread: the loop sees the flag after its current sleep ends, up to 30
	 * seconds later.
	 */
	public void stopTread() {
		stop = true;
	}
}
