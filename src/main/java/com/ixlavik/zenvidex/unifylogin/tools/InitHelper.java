/*
 * Sets up SDK state in UnifyLoginCache and starts the first server requests. initAppKey stores the
 * app key, secret, game id and no-UI flag, and initToken loads the access token and token secret
 * through UserHelper. initUdid reads the game id and access token back from the cache to request a
 * device id, so those two should run first. Once the id arrives it is cached, and initDlogHelper,
 * initSwitch and the agreement and privacy fetches run in that order.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

import java.util.HashMap;

public class InitHelper {

	private static final String TAG = InitHelper.class.getSimpleName();
	/**
	 * Set only after the console switch request succeeds; once true, later initSwitch calls return
	 * without sending a request.
	 */
	private static boolean initSwitch;

	public InitHelper() {
	}

	/**
	 * 获取Udid
	 * @param activity
	 * @param applyPermission
	 */
	public static void initUdid(Activity activity, boolean applyPermission)
	{
		// Game id and access token are read from UnifyLoginCache when this call is made, not when
		// the callback fires; inject at the end of the chain hands the id builder the activity.
		UuidGetManager.getInstance().build()
				.gameId(UnifyLoginCache.get().getGameId())
				.accessToken(UnifyLoginCache.get().getAccessToken())
				.applyPermission(applyPermission).uuidCallBack(new UuidCallback() {
					@Override
					public void onSuccess(String coosiestr) {
						Log.i(TAG, "uuid_onSuccess = " + coosiestr);
						// Stored before initDlogHelper, which reads the id back from the cache as
						// its uuid argument.
						UnifyLoginCache.get().setNudid(coosiestr);
						initDlogHelper();
						// 初始化开关
						initSwitch();
						// 获取用户协议
						getAccountagreement();
						// 获取隐私条款
						getAccountSecret();
					}

					@Override
					public void onFailed(String desc) {
						// On failure nothing further runs: there is no analytics init, switch
						// request or agreement fetch.
						Log.i(TAG, "uudid_onFailed");
					}
				})
				.inject(activity);


	}

	/**
	 * 初始化appkey
	 * @param params
	 */
	public static void initAppKey(Activity activity, HashMap<String, Object> params)
	{
		try {
			// Null or empty params leave the cache untouched.
			if(params == null || params.isEmpty() == true){
				return;
			}
			// getObjectWithMap returns null for an absent key, so toString throws here; the catch
			// then logs the params, and no setter has run yet.
			String key = getObjectWithMap(params, "UnifyKey_AppKey").toString();
			String secret = getObjectWithMap(params,"UnifyKey_AppSecret").toString();
			String game_id = (String) getObjectWithMap(params,"UnifyKey_Game_id");
			// String.valueOf turns an absent value into "null", so only a value whose string form
			// is "1" (an Integer 1 or the string "1") sets notUI.
			boolean notUI   = String.valueOf(getObjectWithMap(params,"UnifyKey_NotUI")).equals("1");
			// Key and secret must both be non-empty; the game id and notUI flag are stored only
			// together with them.
			if(!TextUtils.isEmpty(key) &&
					!TextUtils.isEmpty(secret)){
				UnifyLoginCache.get(activity).setConsumerKey(key);
				UnifyLoginCache.get(activity).setConsumerSecret(secret);
				UnifyLoginCache.get(activity).setGameId(game_id);
				UnifyLoginCache.get(activity).setNotUI(notUI);
			}

		}catch (Exception e){
			Log.i("UnifyAccount", "无配置文件版本初始化参数解析错误 ===>>>> " + params);
			e.printStackTrace();
		}
	}

	/**
	 * 获取AccessToken & TokenSecret
	 * @param activity
	 */
	public static void initToken(Activity activity)
	{
		// 初始化Token
		UnifyLoginCache.get().setAccessToken(new UserHelper(activity).getAccessToken());
		UnifyLoginCache.get().setTokenSecret(new UserHelper(activity).getTokenSecret());

	}

	/**
	 * DlogSdk初始化
	 */
	public static void initDlogHelper()
	{
		// Every argument comes from UnifyLoginCache, so the activity, game id, key, channel, id
		// and version must already be set.
		Activity activity = (Activity) UnifyLoginCache.get().getmActivity();
		String gameId = UnifyLoginCache.get().getGameId();
		String consumerKey = UnifyLoginCache.get().getConsumerKey();
		String channel = UnifyLoginCache.get().getChannel();
		String uuid = UnifyLoginCache.get().getNudid();
		String sdkVersion = UnifyLoginCache.get().getSdkVersion();

		DlogHelper.initDlogSdk(activity,gameId,consumerKey,channel,uuid,sdkVersion);
	}


	public static void initSwitch() {
		initSwitch(null);
	}
	public static void initSwitch(final UnifyListener listener) {
		// Skips the request once an earlier one has succeeded.
		if (initSwitch){ return;}

		UnifyLoginRequest.getInstance().consoleSwitch( null, new RequestCallback() {
			@Override
			public void onSuccess(int failCode, Object data) {
				// The listener gets 0 with the data on success and -1 with the data on failure.
				// Because the flag is set only here, a later call after a failure requests again.
				initSwitch = true;
				if (listener != null){
					listener.onResult(0,data);
				}
			}

			@Override
			public void onFail(int failCode, Object data) {
				if (listener != null){
					listener.onResult(-1,data);
				}
			}
		});
	}

	/**
	 * 获取账号协议
	 */
	public static void getAccountagreement()
	{
		// Skips the request once AgreementCache.cache holds a value; the callbacks below only log.
		if(AgreementCache.cache != null){
			return;
		}
		UnifyLoginRequest.getInstance().accountagreement(new RequestCallback() {
			@Override
			public void onSuccess(int failCode, Object data) {
				Log.i("UnifyAccount", "用户协议 onSuccess: ");
			}

			@Override
			public void onFail(int failCode, Object data) {
				Log.i("UnifyAccount", "用户协议 onFail: ");
			}
		});
	}
	/**
	 * 获取隐私条款
	 */
	public static void getAccountSecret()
	{
		// Same guard as getAccountagreement, checked on AgreementCache.secretCache.
		if(AgreementCache.secretCache != null){
			return;
		}

		UnifyLoginRequest.getInstance().getAccountSecret(new RequestCallback() {
			@Override
			public void onSuccess(int failCode, Object data) {
				Log.i("UnifyAccount", "隐私条款 .onSuccess: ");
			}

			@Override
			public void onFail(int failCode, Object data) {
				Log.i("UnifyAccount", "隐私条款 .onFail: ");

			}
		});
	}

	/**
	 * Returns an empty string when the key name is empty or the map is null. Otherwise it returns
	 * whatever map.get gives, which is null for a missing key.
	 */
	private static Object getObjectWithMap(HashMap map, String ketstr) {
		try {
			if (!TextUtils.isEmpty(ketstr) && map != null) {
				return map.get(ketstr);
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
