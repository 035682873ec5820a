/*
 * Hosts the CrossApp rendering activity, loads the native eShowApp library and wires third-party
 * services into its lifecycle. onCreate registers a receiver for SDK permission and network
 * broadcasts, sets up a Baidu GeoCoder with the listener field, and initialises PayHelp with a
 * callback that only logs. Nearly every lifecycle and input callback is passed to SdkManager
 * first, and its results can consume the back key and decide what key events return. Reverse
 * geocoding results flow out to SCPay.ReturnLocations, and the running activity is published in
 * the static instance field.
 */
package com.jaltalin.eShowApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.appsflyer.AppsFlyerLib;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltalin.thirdsdk.SdkManager;

import org.CrossApp.lib.CrossAppActivity;
import org.CrossApp.lib.CrossAppGLSurfaceView;

public class main extends CrossAppActivity {

	private SDKReceiver mReceiver;

	/**
	 * Reacts to the three actions registered in onCreate; only a successful permission check has
	 * an effect beyond logging, which is storing the JPush registration ID through SCJPush.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d("eShowApp", "action: " + s);
			if (s
					.equals("permission check error")) {
				Log.i("eShowApp",
						"key \ufffd\ufffd\u05a4\ufffd\ufffd\ufffd! \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd :"
								+ intent.getIntExtra("error_code", 0)
								+ " ; \ufffd\ufffd\ufffd\ufffd AndroidManifest.xml \ufffd\u013c\ufffd\ufffd\u043c\ufffd\ufffd key \ufffd\ufffd\ufffd\ufffd");
				String s1 = "key \ufffd\ufffd\u05a4\ufffd\ufffd\ufffd! \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd :"
								+ intent.getIntExtra("error_code", 0)
								+ " ; \ufffd\ufffd\ufffd\ufffd AndroidManifest.xml \ufffd\u013c\ufffd\ufffd\u043c\ufffd\ufffd key \ufffd\ufffd\ufffd\ufffd";
			} else if (s
					.equals("permission check ok")) {
				Log.i("eShowApp",
						"key \ufffd\ufffd\u05a4\ufffd\u0279\ufffd! \ufffd\ufffd\ufffd\u073f\ufffd\ufffd\ufffd\ufffd\ufffd\u02b9\ufffd\ufffd");
				//JPush SDK
				SCJPush.setRegId(JPushInterface.getRegistrationID(getContext()));
				
			} else if (s
					.equals("network error")) {
				Log.i("eShowApp", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
		}
	}

	/**
	 * Set in onCreate only by the task-root instance, so other code can reach the live activity
	 * statically.
	 */
	public static main instance;
	public GeoCoder mGeoCoder = null; // 搜索模块
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // When launched into a task that already has a root, this copy finishes at once;
        // super.onCreate still runs first because Android requires it to be called before
        // returning.
        if (!isTaskRoot()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
		super.onCreate(savedInstanceState);
		instance = this;
		
		IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
		 // 初始化GeoCoder
        mGeoCoder = GeoCoder.newInstance();
        // The listener field is initialised during construction, before onCreate runs, so it is
        // non-null here.
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
        
        //支付加载
        PayHelp.sharedInstance().init(CrossAppActivity.getContext());
		// The pay callback only logs; the success and failure details are not acted on here.
		CallBackTools callBackTools = new CallBackTools();
		callBackTools.setCallBackListener(new CallBackTools.OnListener() {
			public void PaySuccess(String userId,String orderId,int price,String productName,String orderType) {
				Log.i("alSDK", "PaySuccess");
			}
			public void PayFailure(String code) {
				Log.i("alSDK", "PayFailure");
			}
		});
		PayHelp.sharedInstance().setCallBackListener(callBackTools);

       	AppsFlyerLib.getInstance().sendDeepLinkData(this);
	}

	@Override
	public CrossAppGLSurfaceView onCreateView() {
		CrossAppGLSurfaceView glView = new CrossAppGLSurfaceView(this);
		// Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glView;
	}
	
	@Override
	protected void onStart() {
		SdkManager.onStart();
		super.onStart();
	}

	@Override
	protected void onPause() {
		SdkManager.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SdkManager.onResume();

		super.onResume();
	}

	@Override
	protected void onStop() {
		SdkManager.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SdkManager.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		SdkManager.onRestart();
		super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SdkManager.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// A true result means SdkManager consumed the back press, so the default handling, which
		// would finish the activity, is skipped.
		if (SdkManager.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SdkManager.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		SdkManager.onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SdkManager.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The super result is discarded; the value returned to the framework comes from SdkManager
		// alone.
		super.onKeyUp(keyCode, event);
		return SdkManager.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press first triggers SdkManager.OnBackProcess; super.onKeyDown is not called,
		// so SdkManager decides the handled state of every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SdkManager.OnBackProcess();
		}
		return SdkManager.onKeyDown(keyCode, event);
	}
	
	 // 创建百度监听器实例
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // 地址转换为坐标
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Missing or not-found results end here; other error codes fall through both checks
            // and are also ignored, so only NO_ERROR results are logged.
            if ((result == null) || (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
            	return;
            }
            if ((result != null) && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
                String strInfo = String.format("\u03b3\ufffd\u0223\ufffd%f \ufffd\ufffd\ufffd\u0223\ufffd%f",
                		result.getLocation().latitude, result.getLocation().longitude);
                Log.i("OnGetGeoCoderResultListener eShowApp", "strinfo = " + strInfo);
            }
        }
        // 坐标转换为地址
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if ((result == null) || (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
            	return;
            }
            // Only province, city and district are copied from the address detail; nation keeps
            // its initial value when it is passed to SCPay.ReturnLocations.
            if ((result != null) && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
            	String nation = "",province = "",city = "",district = "";
            	province = result.getAddressDetail().province;
            	city = result.getAddressDetail().city;
            	district = result.getAddressDetail().district;
            	
            	SCPay.ReturnLocations(nation,province,city,district);
            	Log.i("OnGetGeoCoderResultListener eShowApp", "getAddress = " + result.getAddress());
            }
        }
    };
	
	static {
        // Runs when the class loads, so the native library is available before any instance's
        // onCreate reaches CrossApp code.
        System.loadLibrary("eShowApp");
    }
}
