/*
 * Persists the current session's pid, session id, start time and last submit time in a private
 * SharedPreferences file, so they survive the process, and reads them back as one
 * LastBriskInfoBean. saveStartTimeData writes all four values and saveData then moves the submit
 * time forward. getData returns null unless all four are present and the pid parses as an integer,
 * and clearData wipes the file. One shared instance serves all callers, and its methods are
 * synchronized.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedex.utils.LogUtil;

class LastBriskInfoRecorder {
	private static final String SHAREDPREFERENCES_NAME = "LastBriskInfoRecorder";
	private static final String SHAREDPREFERENCES_KEY_PID = "key_pid";
	private static final String SHAREDPREFERENCES_KEY_SESSION_ID = "key_session_id";
	private static final String SHAREDPREFERENCES_KEY_SUBMIT_TIME = "key_submit_time";
	private static final String SHAREDPREFERENCES_KEY_START_TIME = "key_start_time";
	private static final String TAG = "LastBriskInfoRecorder";

	private static LastBriskInfoRecorder instance;

	/**
	 * The first call must pass a non-null context, because the constructor calls
	 * getSharedPreferences on it; after that the argument is ignored.
	 */
	public synchronized static LastBriskInfoRecorder getInstance(Context context) {
		if (instance == null)
			instance = new LastBriskInfoRecorder(context);

		return instance;
	}

	/**
	 * Valid only after getInstance(Context) has created the instance; before that it passes null
	 * to the constructor.
	 */
	public synchronized static LastBriskInfoRecorder getInstance() {
		return getInstance(null);
	}

	private Context mContext;
	private SharedPreferences sharedPreferences;

	private LastBriskInfoRecorder(Context context){
		this.mContext = context;
		this.sharedPreferences = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	synchronized void saveStartTimeData(String pid, String sessionId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SHAREDPREFERENCES_KEY_PID, pid);
		editor.putString(SHAREDPREFERENCES_KEY_SESSION_ID, sessionId);
		long time = System.currentTimeMillis();
		editor.putLong(SHAREDPREFERENCES_KEY_START_TIME, time);
		// The initial submit time is set 30 seconds ahead. Starting at time T stores start T and
		// submit T+30000 ms.
		editor.putLong(SHAREDPREFERENCES_KEY_SUBMIT_TIME, time + 30 * 1000);
		editor.commit();
	}

	synchronized void saveData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Records the moment of the latest submit, replacing the initial estimate.
		editor.putLong(SHAREDPREFERENCES_KEY_SUBMIT_TIME,System.currentTimeMillis());
		editor.commit();
	}

	synchronized LastBriskInfoBean getData() {
		String pidString = sharedPreferences.getString(SHAREDPREFERENCES_KEY_PID, null);
		if (pidString == null)
			return null;

		String sessionId = sharedPreferences.getString(SHAREDPREFERENCES_KEY_SESSION_ID, null);
		if (sessionId == null) {
			LogUtil.d(TAG, "sessionId 不存在");
			return null;
		}

		// -1 is the missing-value sentinel, so a stored -1 also reads as missing.
		long startTime = sharedPreferences.getLong(SHAREDPREFERENCES_KEY_START_TIME, -1);
		if (startTime == -1) {
			LogUtil.e(TAG, "startTime 不存在");
			return null;
		}

		long lastSubmitTime = sharedPreferences.getLong(SHAREDPREFERENCES_KEY_SUBMIT_TIME, -1);
		if (lastSubmitTime == -1) {
			LogUtil.e(TAG, "submitTime 不存在");
			return null;
		}

		LastBriskInfoBean bean = new LastBriskInfoBean();
		try {
			// pid is stored as a string but must parse as an int. For example, "12" gives 12,
			// while "abc" makes getData return null.
			bean.pid = Integer.valueOf(pidString);
		} catch (Exception e) {
			LogUtil.e(TAG, "pid 格式错误", e);
			return null;
		}
		bean.sessionId = sessionId;
		bean.submitTime = lastSubmitTime;
		bean.startTime = startTime;
		return bean;
	}

	synchronized void clearData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removes every key in this preferences file, so getData returns null until
		// saveStartTimeData runs again.
		editor.clear();
		// 立即生效
		editor.commit();
	}

    /**
     * Inner non-static class, so each instance is bound to the recorder that created it.
     */
    class LastBriskInfoBean {
        public int pid;
        public String sessionId;
        public long startTime;
        public long submitTime;
    }
}
