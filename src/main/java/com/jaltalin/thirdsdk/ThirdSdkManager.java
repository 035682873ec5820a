package com.jaltalin.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.common.QuestionInfo;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;
import com.jaltalin.base.SCHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// the channel side of SdkManager: drives the Ledou SDK (IdsZenvidex)
public class ThirdSdkManager {
	private static final String TAG = "ThirdSdkManager";
	private static Activity mActivity = null;
	private static ThirSdkDelegate mDelegate = null;

	public static void init(Activity activity, ThirSdkDelegate delegate) {
		mActivity = activity;
		mDelegate = delegate;
		IdsZenvidex.setInitListener(new IdsZenvidex.InitListener() {
			public void onSuccess() {
				mDelegate.onInitResult(ThirSdkDelegate.SUCCESS);
			}

			public void onError(String error) {
				Log.i(TAG, "init error: " + error);
				mDelegate.onInitResult(ThirSdkDelegate.FAIL);
			}
		});
		IdsZenvidex.setLoginListener(new IdsZenvidex.LoginListener() {
			public void onSuccess(UserInfo userInfo) {
				mDelegate.onLoginResult(ThirSdkDelegate.SUCCESS, userInfo.openId, userInfo.sessionId);
			}

			public void onFailed(int error, String errMsg) {
				Log.i(TAG, "login failed: " + error + " " + errMsg);
				mDelegate.onLoginResult(ThirSdkDelegate.FAIL, "", "");
			}

			public void onCancel() {
				mDelegate.onLoginResult(ThirSdkDelegate.FAIL, "", "");
			}

			public void onLogout() {
				mDelegate.onLogoutResult(ThirSdkDelegate.SUCCESS);
			}
		});
		ResourceLoader config = ResourceLoader.getDefault(activity);
		IdsZenvidex.initialize(activity, new IdsZenvidex.Settings(config.getConfig("ledou_key"), config.getConfig("ledou_secret")));
	}

	// the game's own statistics request
	public static void Statistics(final String url, final String str, final boolean post) {
		new Thread() {
			public void run() {
				if (post) {
					SCHttp.sharedInstance().HttpPost(url, str, null);
				} else {
					SCHttp.sharedInstance().HttpGet(str.isEmpty() ? url : url + "?" + str, null);
				}
			}
		}.start();
	}

	public static String CallPlatformMethod(String cmd, String param) {
		if ("getChannelId".equals(cmd) && mActivity != null) {
			return IdsZenvidex.getChannelId();
		}
		return "";
	}

	// lifecycle: the SDK hears of it once the engine has called init
	public static void onCreate() {
		if (mActivity != null) IdsZenvidex.onCreate(mActivity, null);
	}

	public static void onStart() {
		if (mActivity != null) IdsZenvidex.onStart(mActivity);
	}

	public static void onPause() {
		if (mActivity != null) IdsZenvidex.onPause(mActivity);
	}

	public static void onResume() {
		if (mActivity != null) IdsZenvidex.onResume(mActivity);
	}

	public static void onStop() {
		if (mActivity != null) IdsZenvidex.onStop(mActivity);
	}

	public static void onRestart() {
		if (mActivity != null) IdsZenvidex.onRestart(mActivity);
	}

	public static void onDestroy() {
		if (mActivity != null) IdsZenvidex.onDestroy(mActivity);
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (mActivity != null) IdsZenvidex.onSaveInstanceState(mActivity, outState);
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public static void onNewIntent(Intent intent) {
		if (mActivity != null) IdsZenvidex.onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mActivity != null) IdsZenvidex.onActivityResult(mActivity, requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (mActivity != null) IdsZenvidex.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
	}

	// the SDK has no exit dialog of its own: the shell shows its own
	public static boolean OnBackProcess() {
		return false;
	}

	public static void LoginSuccess() {
		IdsZenvidex.showFloatView(mActivity);
	}

	// IdsZenvidex is initialized in init
	public static void initSdk() {
	}

	public static void login() {
		IdsZenvidex.loginUnify(mActivity, 3, null);
	}

	public static void loginQQ() {
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("type", "qq");
		IdsZenvidex.loginUnify(mActivity, 6, extras);
	}

	public static void loginWeiXin() {
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("type", "wechat");
		IdsZenvidex.loginUnify(mActivity, 6, extras);
	}

	public static void switchAccount() {
		IdsZenvidex.switchAccountUnify(mActivity);
	}

	public static void logout() {
		IdsZenvidex.logoutUnify(mActivity);
	}

	// featchString: the order's fields as JSON (productName, serverId, extral_info), or the extra info itself
	public static void charge(float price, String featchString) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		try {
			JSONObject json = new JSONObject(featchString);
			for (Iterator<String> it = json.keys(); it.hasNext(); ) {
				String key = it.next();
				params.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			params.put("extral_info", featchString);
		}
		params.put("wapMoney", String.valueOf(price));
		IdsZenvidex.charge(mActivity, params, new IdsZenvidex.ChargeListener() {
			public void onSuccess(String strResponse, String orderId) {
				Log.i(TAG, "charge success: " + orderId);
			}

			public void onCancel() {
				Log.i(TAG, "charge cancelled");
			}

			public void onFailed(int reason, String msg) {
				Log.i(TAG, "charge failed: " + reason + " " + msg);
			}
		});
	}

	public static void LDStatData(String key, String json) {
		try {
			PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent",
					new Class[] { String.class, String.class, String.class }, new Object[] { key, json, "" });
		} catch (Exception e) {
			Log.i(TAG, "LDStatData: " + e);
		}
	}

	public static void LDSurvayAvailable() {
		IdsZenvidex.isShowQuestionnaireView(mActivity, new SurveyCallBack("available"));
	}

	public static void LDQuestionInvestigation(String html) {
		IdsZenvidex.showQuestionnaireView(mActivity, html, new SurveyCallBack("show"));
	}

	private static class SurveyCallBack extends IdsZenvidex.QuestionCallBack {
		private final String what;

		SurveyCallBack(String what) {
			this.what = what;
		}

		public void onSuccess(QuestionInfo info) {
			Log.i(TAG, "survey " + what + ": " + info.id);
		}

		public void onCancle(String error) {
			Log.i(TAG, "survey " + what + " cancelled: " + error);
		}

		public void onFailed(String error) {
			Log.i(TAG, "survey " + what + " failed: " + error);
		}
	}
}
