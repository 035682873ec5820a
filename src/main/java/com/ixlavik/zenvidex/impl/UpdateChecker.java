/*
 * Decides whether the app needs an update by comparing the configured game_version with the
 * version from the version/checkupdate endpoint. Each entry point first reads the cached response
 * under that key. It then checks server reachability and finally issues a background GET with the
 * package name, game version and channel id. Successful responses are stamped with is_latest and
 * written back under the same key, so later calls, including the cache-only versionUpdate, can
 * answer without a request. Results reach a PluginResultHandler through Runnables posted via the
 * plugin, or reach a CheckCallback. Update tips are further gated by network type and by a per-day
 * count kept encrypted in BasicConfig.
 */
package com.ixlavik.zenvidex.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.impl.bean.UpdateInfo;
import com.ixlavik.zenvidex.impl.utils.Utils;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateChecker {
	
	private static final String TAG = "UpdateChecker";
	/**
	 * Supplies the application context and strings looked up by key, and its post() carries every
	 * result delivered to a PluginResultHandler.
	 */
	SkynetPlugin mPlugin;

	public UpdateChecker(SkynetPlugin plugin) {
		this.mPlugin = plugin;
	}

    /**
     * These codes become the "ret" field built by getResultByCode; ERROR_OK means the installed
     * version is already the latest.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_TIP_UPDATE = -101;
	public static final int ERROR_UPDATE_FAILED = -100;
	public static final int ERROR_NERWORK_ERROR = -200;
	
	/**
	 * Returns true only when the config value equals "true" in any letter case; a null, empty or
	 * other value gives false.
	 */
	final boolean isUseCustomUpdate() {
		String mIsCustomUpdate = IdsZenvidexCache.get(mPlugin
				.getApplicationContext()).getConfig("is_use_custom_update");
		if (!TextUtils.isEmpty(mIsCustomUpdate) && mIsCustomUpdate.equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}

	/**
	 * Handler variant: a cached forced update or a cached "already latest" answers at once, and
	 * otherwise a fresh request decides.
	 */
	public void checkUpdate(final PluginResultHandler handler) {
		final String res = RequestCache.getInstance().getContent("version/checkupdate");
		if (!TextUtils.isEmpty(res)) {
			Gson jsonObjectMapper = new Gson();
			final UpdateInfo updateInfo = jsonObjectMapper.fromJson(res,
					UpdateInfo.class);

			boolean lastVersion = versionName_compare(IdsZenvidexCache.get()
					.getConfig("game_version"), updateInfo.version);
			// An older but non-forced cached version falls through to a new request. So does a
			// latest version when handler is null.
			if (!lastVersion && updateInfo.is_force) {
				// 有新版本,发生强制更新
				CheckCallback checkCallback = new CheckCallbackImpl(mPlugin);
				checkCallback.setUpdateListener(handler);
				checkCallback.onGot(updateInfo);
				return;
			} else if (lastVersion && handler != null) {
				mPlugin.post(new Runnable() {
					@Override
					public void run() {
						PluginResult pluginResult = new PluginResult(
								PluginResult.Status.ERROR,
								mPlugin.getString("last_version"));
						handler.onHandlePluginResult(pluginResult);
					}
				});
				return;
			}
		}

		// 网络不可达时直接返回。
		if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
			boolean debug = IdsZenvidexConfig.DEBUG_VERSION;
			if (handler!=null) {
				mPlugin.post(new Runnable() {
					@Override
					public void run() {
						PluginResult pluginResult = new PluginResult(
								PluginResult.Status.ERROR,
								mPlugin.getString("NETWORK_ERROR"));
						handler.onHandlePluginResult(pluginResult);
					}
				});
			}
			return;
		}
		// A game_type of "1" caches the response with lifetime 0, and any other value uses 86400;
		// the value is passed unchanged to saveContent.
		final long cacheTime = IdsZenvidexCache.get().getConfig("game_type").trim().equals("1") ? 0L : 86400L;
		Map<String, String> param;
		param = new HashMap<String, String>();
		param.put("game_uri", mPlugin.getApplicationContext().getPackageName());
		param.put("internal_version", IdsZenvidexCache.get().getConfig("game_version"));
		param.put("channel_id", IdsZenvidexCache.get().getChannelId());
		RequestExecutor.makeRequestInBackground("GET", "version/checkupdate", param,
				256, UpdateInfo.class, new RequestCallback() {
			public void onSuccess(Object result) {
				UpdateInfo updateInfo = (UpdateInfo)result;
				// is_latest is recomputed locally and overwrites whatever the response carried,
				// before the object is cached.
				updateInfo.is_latest = versionName_compare(IdsZenvidexCache.get().getConfig("game_version"), updateInfo.version);
				RequestCache.getInstance().saveContent("version/checkupdate", new Gson().toJson(updateInfo),cacheTime);
				// Without custom update, even the latest version is passed to
				// CheckCallbackImpl.onGot, which can read is_latest.
				if (isUseCustomUpdate() &&
						updateInfo.is_latest && handler != null) {
					mPlugin.post(new Runnable() {
						@Override
						public void run() {
							PluginResult pluginResult = new PluginResult(
									PluginResult.Status.ERROR,
									mPlugin.getString("last_version"));
							handler.onHandlePluginResult(pluginResult);
						}
					});
					return;
				}
				CheckCallback checkCallback = new CheckCallbackImpl(mPlugin);
				checkCallback.setUpdateListener(handler);
				checkCallback.onGot(updateInfo);
			}
			
			public void onFail(ServerError error) {
				// onCheckFail runs whether or not a handler was supplied; the handler then gets
				// the localized failure text.
				CheckCallback checkCallback = new CheckCallbackImpl(mPlugin);
				checkCallback.onCheckFail(error);
				if (handler != null) {
					mPlugin.post(new Runnable() {
						@Override
						public void run() {
							PluginResult pluginResult = new PluginResult(
									PluginResult.Status.ERROR,
									mPlugin.getString("version_update_failed"));
							handler.onHandlePluginResult(pluginResult);
						}
					});
				}
			}
		});
	}

	/**
	 * Callback variant: a cached forced update goes straight to the callback, an unreachable
	 * server returns with no callback at all, and requests are throttled per day.
	 */
	public void checkUpdate(final CheckCallback callback) {
		final String res = RequestCache.getInstance().getContent("version/checkupdate");
		if (!TextUtils.isEmpty(res)) {
			Gson jsonObjectMapper = new Gson();
			UpdateInfo updateInfo = jsonObjectMapper.fromJson(res,
					UpdateInfo.class);

			boolean lastVersion = versionName_compare(IdsZenvidexCache.get()
					.getConfig("game_version"), updateInfo.version);
			if (!lastVersion && updateInfo.is_force  && callback != null) {
				// 有新版本,发生强制更新
				callback.onGot(updateInfo);
				return;
			}
		}

		if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
			boolean debug = IdsZenvidexConfig.DEBUG_VERSION;
			return;
		}
		long cacheTime = 0;
		// For any game_type but "1", a stored checkUpdate_time within 86400000 ms (24 hours) of
		// now skips the request. Math.abs also keeps a clock moved backwards inside the window. A
		// value that fails to parse is swallowed, and the request goes ahead.
		if(!IdsZenvidexCache.get().getConfig("game_type").trim().equals("1")){
			cacheTime=86400L;
			try{
				String lastCheckUpdateTime=BasicConfig.getString("checkUpdate_time");
				 if(!TextUtils.isEmpty(lastCheckUpdateTime)){
					 long updateTime=Long.parseLong(lastCheckUpdateTime);
					 if(Math.abs(System.currentTimeMillis()-updateTime)<86400000l){
						 return;
					 }
				 }
			}catch(Exception ex){
				
			}
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("game_uri", mPlugin.getApplicationContext().getPackageName());
		param.put("internal_version", IdsZenvidexCache.get().getConfig("game_version"));
		param.put("channel_id", IdsZenvidexCache.get().getChannelId());
		// Handling of the response is handed to UpdateInfoCallback, which gets this checker, the
		// cache lifetime and the caller's callback.
		RequestExecutor.makeRequestInBackground("GET", "version/checkupdate", param,
				256, UpdateInfo.class, new UpdateInfoCallback(this, cacheTime, callback));

	}

	/**
	 * Returns true when myversion is at least lastversion. Only the digits after any leading
	 * non-digits of the part before "_" count, plus the "_" suffix when both sides have one.
	 * Example: "1.2_3" against "1.2_5" has equal main parts, so the suffixes decide 3 < 5 and the
	 * result is false. "1.3_1" against "1.2_9" is true on the main part alone.
	 */
	static boolean versionName_compare(String myversion, String lastversion) {
		String[] rongu_versions = myversion.split("_");
		String[] recv_versions = lastversion.split("_");
		long[] rong_last_versions = getVersionNum(rongu_versions[0]);
		long[] recv_last_versions = getVersionNum(recv_versions[0]);
		if (rongu_versions.length > 1 && recv_versions.length > 1) {
			if (version_compare(rong_last_versions, recv_last_versions)) {
				// After myversion >= lastversion holds, a false reverse check means strictly
				// greater, so the suffix is not consulted.
				if (!version_compare(recv_last_versions, rong_last_versions)) {
					return true;
				}
				return version_compare(getVersionNum(rongu_versions[1]),
						getVersionNum(recv_versions[1]));
			} else {
				return false;
			}
		}
		return version_compare(rong_last_versions, recv_last_versions);
	}

	/**
	 * Returns true when ss is greater than or equal to sss, position by position, after the
	 * shorter array is padded with zeros.
	 */
	private static boolean version_compare(long[] ss, long[] sss) {
		int mm = ss.length > sss.length ? 1 : (ss.length < sss.length ? -1 : 0);
		switch (mm) {
		case -1:
			ss = balanceLength(sss.length, ss);
			break;
		case 1:
			sss = balanceLength(ss.length, sss);
			break;
		}

		// Example: {1,10} against {1,9} returns true at index 1, and {1,2} against {1,2,0} finds
		// no difference and returns true.
		for (int i = 0; i < sss.length; i++) {
			if (ss[i] > sss[i]) {
				return true;
			} else if (ss[i] < sss[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 以 length 为标准，填充 zeros 为相同长度的long[]数组.易于比较
	 */
	private static long[] balanceLength(int length, long[] zeros) {
		long[] ret = new long[length];
		int j = 0;
		for (int i = 0; i < ret.length; i++) {
			if (j < zeros.length) {
				ret[i] = zeros[j];
				j += 1;
			} else {
				ret[i] = 0;
			}
		}
		return ret;
	}

	/**
	 * Strips leading non-digit characters, then parses each dot-separated piece. Example: "v2.10"
	 * gives {2,10}; "abc" is cut down to "c" and gives {0}, and an empty string also gives {0}.
	 */
	private static long[] getVersionNum(String version) {
		// The loop stops at one character, so a lone non-digit can remain; the check below maps
		// that case to {0}.
		while (version.length() > 1) {
			try {
				Long.parseLong(String.valueOf(version.charAt(0)));
				break;
			} catch (Exception e) {
				version = version.substring(1);
			}
		}

		if (version.length() < 1 || !Character.isDigit(version.charAt(0))) {
			return new long[] { 0 };
		}
		String[] versionSplit = version.split("\\.");
		long[] result = new long[versionSplit.length];
		for (int i = 0; i < versionSplit.length; i++) {
			result[i] = Long.parseLong(versionSplit[i]);
		}
		return result;
	}
	
	/**
	 * The stored record is the tip time and the tip count joined by the separator, then encrypted.
	 * Returns -1 when no record exists.
	 */
	private long getLastTipTime(){
		String timeTimes = BasicConfig.getString("tip_update_lasttime_times");
		if(!TextUtils.isEmpty(timeTimes)){
			CryptUtils cryptUtils = new CryptUtils("_T_em_pCa_che_");
			String[] timeTimesArr = 
					cryptUtils.decrypt(timeTimes).split("_T_em_pCa_che_");
			if(timeTimesArr.length > 0){
				String timeStr = timeTimesArr[0];
				long	lastTipTime = Long.valueOf(timeStr);
				return lastTipTime;
			}
		}
		return -1;
	}
	
	/**
	 * Reads the count half of the same record. Returns -1 when the record is absent or has fewer
	 * than two pieces.
	 */
	private int getTipTimes(){
		String timeTimes = BasicConfig.getString("tip_update_lasttime_times");
		if(!TextUtils.isEmpty(timeTimes)){
			CryptUtils cryptUtils = new CryptUtils("_T_em_pCa_che_");
			String[] timeTimesArr = 
					cryptUtils.decrypt(timeTimes).split("_T_em_pCa_che_");
			if(timeTimesArr.length >= 2){
				String timesStr = timeTimesArr[1];
				int	tipTimes = Integer.valueOf(timesStr);
				return tipTimes;
			}
		}
		
		return -1;
	}
	
	/**
	 * Removes the old entry and then writes the new one, so only the latest time and count pair is
	 * kept.
	 */
	private void saveTipUpdateTime(long currentTimeMillis, int times){
		StringBuffer sb = new StringBuffer();
		CryptUtils cryptUtils = new CryptUtils("_T_em_pCa_che_");
		sb.append(String.valueOf(currentTimeMillis));
		sb.append("_T_em_pCa_che_");
		sb.append(String.valueOf(times));
		
		BasicConfig.remove("tip_update_lasttime_times");
		BasicConfig.putString("tip_update_lasttime_times", cryptUtils.encrypt(sb.toString()));
	}
	
	final void removeTipUpdateTime(){
		BasicConfig.remove("tip_update_lasttime_times");
	}
	
	/**
	 * When limit_day_tip_update_times is set, each allowed tip records itself. Example with
	 * day_tip_times 3 on one day: the first call saves 1, the second 2, the third 3, and the
	 * fourth returns false. A new day or a missing record restarts at 1.
	 */
	private boolean isTipUpdateByDay(final UpdateInfo res){
		if(!res.limit_day_tip_update_times){
			return true;
		}

		long lastTipTime = getLastTipTime();
		if(-1 != lastTipTime){
			if(Utils.isSameDay(System.currentTimeMillis(), lastTipTime)){
				int tipTimes = getTipTimes();
				if(tipTimes < res.day_tip_times){
					saveTipUpdateTime(System.currentTimeMillis(), tipTimes + 1);
				}else{ 
					LogUtil.d(TAG, "Reached day tip times!");
					return false;	
				}
			}else{
				saveTipUpdateTime(System.currentTimeMillis(), 1);
			}
		}else{	
			saveTipUpdateTime(System.currentTimeMillis(), 1);
		}
		return true;
	}
	
	/**
	 * Each known network type is governed by its own flag in the response. An unrecognized type
	 * still allows the tip if the server is reachable.
	 */
	private boolean isTipUpdateByNetwork(final UpdateInfo res){
		int networkType = Utils.getNetWorkType(mPlugin.getApplicationContext());
		// 4 = wifi, 2 = 2g, 3 = 3g
		if(networkType == 4){
			if(res.update_tip_wifi){
				return true;
			}else{
				LogUtil.d(TAG, "Is wifi, Isn't tip update!, Reason update tip wifi false");
				return false;
			}
		}else if(networkType == 2){
			if(res.update_tip_2g){
				return true;
			}
			LogUtil.d(TAG,"is 2g isn't tip update!");
			return false;
		}else if(networkType == 3){
			if(res.update_tip_3g){
				return true;
			}
			LogUtil.d(TAG, "is 3g isn't tip update!");
			return false;
		}else if(ContextUtil.isServerReachable(mPlugin.getApplicationContext())){
			//判断不出来网络但是网络可用
			LogUtil.d(TAG,"Can't distinguish network but network enable!");
			return true;
		}
		return false;
	}
	
	final boolean isTipUpdate(final UpdateInfo res){
		
		// The && order means the day check, which also advances the stored count, runs only when
		// the network check allows a tip.
		return isTipUpdateByNetwork(res) && isTipUpdateByDay(res);
	}

	/**
	 * Works from the cached response only and never issues a request. With no cache entry, the
	 * handler gets the update-failed task.
	 */
	public void versionUpdate(Map<String, Object> params, PluginResultHandler handler) {
		CheckCallbackImpl checkCallback = new CheckCallbackImpl(mPlugin);
		final String res = RequestCache.getInstance().getContent("version/checkupdate");
		if (!TextUtils.isEmpty(res)) {
			Gson jsonObjectMapper = new Gson();
			final UpdateInfo updateInfo = jsonObjectMapper.fromJson(res,
					UpdateInfo.class);

			boolean lastVersion = versionName_compare(IdsZenvidexCache.get()
					.getConfig("game_version"), updateInfo.version);
			if (lastVersion) {
				if (handler != null) {
					mPlugin.post(new LatestVersionTask(this, handler));
				}
				return;
			} else{
				checkCallback.setUpdateListener(handler);
				checkCallback.appUpdateV2(updateInfo);
				return;
			}
		}
		if (handler != null) {
			mPlugin.post(new UpdateFailedTask(this, handler));
		}
	}
	
	/**
	 * Builds {"ret": code, "error_msg": localized text}. An unknown code falls to default and
	 * returns "{}".
	 */
	public static String getResultByCode(SkynetPlugin plugin, int errorCode) {
		JSONObject jsonObject = new JSONObject();
		try{
			switch(errorCode){
			case ERROR_OK:
				jsonObject.put("ret", ERROR_OK);
				jsonObject.put("error_msg", plugin.getString("last_version"));
				break;
			case ERROR_UPDATE_FAILED:
				jsonObject.put("ret", ERROR_UPDATE_FAILED);
				jsonObject.put("error_msg", plugin.getString("version_update_failed"));
				break;
			case ERROR_NO_TIP_UPDATE:
				jsonObject.put("ret", ERROR_NO_TIP_UPDATE);
				jsonObject.put("error_msg", plugin.getString("no_tip_update"));
				break;
			case ERROR_NERWORK_ERROR:
				jsonObject.put("ret", ERROR_NERWORK_ERROR);
				jsonObject.put("error_msg", plugin.getString("NETWORK_ERROR"));
				break;
			default:
				break;
			}
		}catch(Exception ex){
			
		}
		return jsonObject.toString();
	}

	/**
	 * Like checkUpdate, but it applies tip gating and reports through getResultByCode JSON, so the
	 * handler can tell latest, no-tip, failure and network errors apart.
	 */
	public void versionUpdateCheck(Map<String, Object> params,
			final PluginResultHandler handler) {
		final String res = RequestCache.getInstance().getContent("version/checkupdate");
		if (!TextUtils.isEmpty(res)) {
			Gson jsonObjectMapper = new Gson();
			final UpdateInfo updateInfo = jsonObjectMapper.fromJson(res, UpdateInfo.class);

			boolean lastVersion = versionName_compare(IdsZenvidexCache.get()
					.getConfig("game_version"), updateInfo.version);
			if (lastVersion) {
				if (handler != null) {
					mPlugin.post(new LatestVersionCheckTask(this, handler));
				}
				return;
			} else{
				if(isTipUpdate(updateInfo)){
					if (handler != null) {
						// The task receives the raw cached JSON string, not the parsed object.
						mPlugin.post(new TipUpdateTask(this, res, handler));
					}
					return;
				}else{
					mPlugin.post(new NoTipUpdateTask(this, handler));
					return;
				}
			}
		}
		
		if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
			boolean debug = IdsZenvidexConfig.DEBUG_VERSION;
			if (handler !=null) {
				mPlugin.post(new Runnable() {
					@Override
					public void run() {
						PluginResult pluginResult = new PluginResult(
								PluginResult.Status.ERROR,
								getResultByCode(mPlugin, ERROR_NERWORK_ERROR));
						handler.onHandlePluginResult(pluginResult);
					}
				});
			}
			return;
		}
		// Same lifetime rule as checkUpdate: 0 for game_type "1", otherwise 86400.
		final long cacheTime = !IdsZenvidexCache.get().getConfig("game_type").trim().equals("1") ? 86400L : 0L;
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("game_uri", mPlugin.getApplicationContext().getPackageName());
		param.put("internal_version", IdsZenvidexCache.get().getConfig("game_version"));
		param.put("channel_id", IdsZenvidexCache.get().getChannelId());
		RequestExecutor.makeRequestInBackground("GET", "version/checkupdate", param, 
				256,UpdateInfo.class,
				new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				final UpdateInfo updateInfo = (UpdateInfo)result;
				updateInfo.is_latest = versionName_compare(IdsZenvidexCache.get().getConfig("game_version"), updateInfo.version);
				RequestCache.getInstance().saveContent("version/checkupdate", new Gson().toJson(updateInfo),cacheTime);
				if(updateInfo.is_latest){
					if(handler != null){
						mPlugin.post(new Runnable() {
							@Override
							public void run() {
								// A latest version is reported with Status.ERROR and ret 0, so
								// callers must read the ret field, not the status alone.
								PluginResult pluginResult = new PluginResult(
										PluginResult.Status.ERROR,
										getResultByCode(mPlugin, ERROR_OK));
								handler.onHandlePluginResult(pluginResult);
							}
						});
					}
				}else{
					// Clearing the record first makes the day check restart at count 1. A fresh
					// server response therefore passes the day limit whenever the network flags
					// allow it.
					removeTipUpdateTime();
					if(isTipUpdate(updateInfo)){
						if(handler != null){
							mPlugin.post(new Runnable() {
								@Override
								public void run() {
									PluginResult pluginResult = new PluginResult(
											PluginResult.Status.OK,
											new Gson().toJson(updateInfo).toString());
									handler.onHandlePluginResult(pluginResult);
								}
							});
							return;
						}
					}else if(handler != null){
						mPlugin.post(new Runnable() {
							@Override
							public void run() {
								PluginResult pluginResult = new PluginResult(
										PluginResult.Status.ERROR,
										getResultByCode(mPlugin, ERROR_NO_TIP_UPDATE));
								handler.onHandlePluginResult(pluginResult);
							}
						});
					}
				}
			}

			@Override
			public void onFail(ServerError errCode) {
				CheckCallback checkCallback = new CheckCallbackImpl(mPlugin);
				checkCallback.onCheckFail(errCode);
				if (handler != null){
					mPlugin.post(new Runnable() {
						@Override
						public void run() {
							PluginResult pluginResult = new PluginResult(
									PluginResult.Status.ERROR,
									getResultByCode(mPlugin, ERROR_UPDATE_FAILED));
							handler.onHandlePluginResult(pluginResult);
						}
					});
				}
			}
		});
	}

	/**
	 * Receiver for update results. setUpdateListener attaches the handler that onGot may notify,
	 * and onCheckFail reports request errors.
	 */
	interface CheckCallback {
		void onGot(UpdateInfo updateInfo);

		void setUpdateListener(PluginResultHandler handler);

		void onCheckFail(ServerError errCode);
	}
}
