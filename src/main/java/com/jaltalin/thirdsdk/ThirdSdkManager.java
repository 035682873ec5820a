package com.jaltalin.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltalin.base.SCHttp;

// TEMPORARY thin version until com.ixlavik.zenvidex.api (branch core) compiles; the real one drives IdsZenvidex.
public class ThirdSdkManager {
	static Activity mActivity;
	static ThirSdkDelegate mDelegate;

	public static void init(Activity activity, ThirSdkDelegate delegate) {
		mActivity = activity;
		mDelegate = delegate;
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

	public static String CallPlatformMethod(String cmd, String param) { return ""; }

	public static void onCreate() {}

	public static void onStart() {}

	public static void onPause() {}

	public static void onResume() {}

	public static void onStop() {}

	public static void onRestart() {}

	public static void onDestroy() {}

	public static void onSaveInstanceState(Bundle outState) {}

	public static boolean onBackPressed() { return false; }

	public static void onWindowFocusChanged(boolean hasFocus) {}

	public static boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

	public static boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

	public static void onNewIntent(Intent intent) {}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public static void onConfigurationChanged(Configuration newConfig) {}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

	public static boolean OnBackProcess() { return false; }

	public static void LoginSuccess() {}

	public static void initSdk() {}

	public static void login() {}

	public static void loginQQ() {}

	public static void loginWeiXin() {}

	public static void switchAccount() {}

	public static void logout() {}

	public static void charge(float price, String featchString) {}

	public static void LDStatData(String key, String json) {}

	public static void LDSurvayAvailable() {}

	public static void LDQuestionInvestigation(String html) {}
}
