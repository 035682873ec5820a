/*
 * Routes WeChat and QQ login, info and status requests to whichever third-party integration is
 * present at runtime. checkoutSdkSupportVersion probes for plugin classes by name and sets static
 * flags. Each dispatch method then checks those flags in a fixed order: the unified reflection
 * wrappers first, then the online helper, then the casual helper. If none is set, the callback's
 * failure method is called. The two updateProfileRequest overloads copy a WeChat or QQ profile
 * into a parameter map and send it through UnifyLoginRequest.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.QQUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.WechatUserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex.QQReflex;
import com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex.WXReflex;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

import java.util.HashMap;

public class WechatAndQQHelper {
	private static final String tag = "WechatAndQQHelper";
	/**
	 * Both flags start false, so dispatch falls through to the failure branch until
	 * checkoutSdkSupportVersion has run.
	 */
	private static boolean isOnlineSdk = false;
	private static boolean isCasualSdk = false;
	public static boolean firstOnresume = true;
	public static boolean isUnifyThirdSDK = false;

	/**
	 * Each probe is independent. A missing class only prints its stack trace and leaves that flag
	 * unchanged, so several flags can be true at once, and the dispatch order then decides which
	 * integration is used.
	 */
	public static void checkoutSdkSupportVersion(){
		Class<?> sdkclass = null;
		try {
			sdkclass = Class.forName("com.s1.lib.plugin.PluginManager");
			if(sdkclass != null){
				isCasualSdk = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try{
			sdkclass = Class.forName("com.ixlavik.zenvidex.base.plugin.PluginManager");
			if(sdkclass != null){
				isOnlineSdk = true;
			}
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try{
			// Both the WeChat and the QQ plugin class must load. If either is missing, the
			// exception skips the assignment.
			sdkclass = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");
			Class<?> sdkclass1 = Class.forName("com.zalrivio.qqPlugin.QPlugin");
			if(sdkclass != null && sdkclass1!=null){
				isUnifyThirdSDK = true;
			}
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Checked after the probes, so a Use_OldThird value of 1 turns the unified path off even
		// when both plugin classes were found.
		if(SwitchManager.getInstance().getSwitchInfo().getUse_OldThird() == 1){
			isUnifyThirdSDK = false;
		}
		Log.i(tag, "isOnlineSdk = " + isOnlineSdk);
		Log.i(tag, "isCasualSdk = " + isCasualSdk);
		Log.i(tag, "isUnifyThirdSDK = " + isUnifyThirdSDK);
	}

	public static void getResultstatus(WechatAndQQstatusCallback callback) {
		if(isUnifyThirdSDK){
			WXReflex.getResultstatus(callback);
		}else if(isOnlineSdk){
			WechatAndQQHelperOnline.getResultstatus(callback);
		}else if(isCasualSdk){
			WechatAndQQHelperCasual.getResultstatus(callback);
		}else{
			// With no integration, onFail runs on a newly started thread, so it reaches the caller
			// asynchronously.
			new Thread(new Runnable() {
				@Override
				public void run() {
					callback.onFail();
				}
			}).start();
		}
	}

	public static void getWechatLoginInfo(Activity activity,WechatLoginCallBack cb){
		if(isUnifyThirdSDK){
			WXReflex.getInstance().wechatLogin(activity, cb);
		}else if(isOnlineSdk){
			WechatAndQQHelperOnline.getWechatLoginInfo(activity,cb);
		}else if(isCasualSdk){
			WechatAndQQHelperCasual.getWechatLoginInfo(activity,cb);
		}else{
			// Unlike getResultstatus, the unsupported case here and in the other login and info
			// getters calls onFail synchronously on the caller's thread, with a fixed reason
			// string.
			cb.onFail("unsupportWechatAndQQlogin");
		}

	}
	public static void getWechatInfo(Activity activity,WechatInfoCallBack cb){
		if(isUnifyThirdSDK){
			WXReflex.getInstance().getWechatLoginInfo(activity, cb);
		}else if(isOnlineSdk){
			WechatAndQQHelperOnline.getWechatInfo(activity,cb);
		}else if(isCasualSdk){
			WechatAndQQHelperCasual.getWechatInfo(activity,cb);
		}else{
			cb.onFail("unsupportWechatAndQQlogin");
		}
	}
	public static void getQQLoginInfo(Activity activity,QQLoginCallBack cb){
		if(isUnifyThirdSDK){
			QQReflex.getInstance().qqLogin(activity,cb);
		}else if(isOnlineSdk){
			WechatAndQQHelperOnline.getQQLoginInfo(activity,cb);
		}else if(isCasualSdk){
			WechatAndQQHelperCasual.getQQLoginInfo(activity,cb);
		}else{
			cb.onFail("unsupportWechatAndQQlogin");
		}
	}
	public static void getQQInfo(Activity activity,QQInfoCallBack cb){
		if(isUnifyThirdSDK){
			QQReflex.getInstance().getQQLoginInfo(activity,cb);
		}else if(isOnlineSdk){
			WechatAndQQHelperOnline.getQQInfo(activity,cb);
		}else if(isCasualSdk){
			WechatAndQQHelperCasual.getQQInfo(activity,cb);
		}else{
			cb.onFail("unsupportWechatAndQQlogin");
		}
	}

	/**
	 * 用微信用户信息更新账号信息
	 * */
	public static void updateProfileRequest(final WechatUserInfo wechatUserInfo,final UnifyListener listener) {
		// 更新用户信息
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		// Maps WeChat fields to the profile parameters. The WeChat sex value is sent as gender,
		// and birthday is always sent as an empty string.
		paramsMap.put("nickname", wechatUserInfo.nickname);
		paramsMap.put("avatar_url", wechatUserInfo.headimgurl);
		paramsMap.put("gender", wechatUserInfo.sex);

		paramsMap.put("city", wechatUserInfo.city);
		paramsMap.put("province", wechatUserInfo.province);

		// 国家
		paramsMap.put("nation", wechatUserInfo.country);
		paramsMap.put("birthday", "");

		UnifyLoginRequest.getInstance().accountUpdateProfile(paramsMap,
				new RequestCallback() {

					@Override
					public void onSuccess(int code, Object object) {
						// The cached login result's player image and nickname are updated before
						// the listener is notified, so a listener reading AccountManager sees the
						// new values. A null listener is allowed.
						AccountManager.getInstance().getUnifyLoginResult().player.image=wechatUserInfo.headimgurl;
						AccountManager.getInstance().getUnifyLoginResult().player.nickname=wechatUserInfo.nickname;

						// 上报
						if (listener != null) {
							listener.onResult(UnifyErrorCode.errCode_Success,
									null);
						}

					}

					@Override
					public void onFail(int code, Object error) {
						// Code -1 carries a plain message, which is shown as is. Any other code
						// carries a response body that getResult parses so its desc can be shown.
						// The listener is not called on failure.
						final Context context = UnifyLoginCache.get().getmActivity();
						if (code != -1) {
							UnifyLoginRequest.Response r = UnifyLoginRequest.getInstance().getResult(error.toString());
							Toast.makeText(
									context, r.desc,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									error.toString(),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * 用QQ用户信息更新账号信息
	 * */
	public static void updateProfileRequest(final QQUserInfo qqUserInfo) {
		// 更新用户信息
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The QQ mapping sends figureurl_qq_2 as the avatar, an empty nation and the year field as
		// birthday.
		paramsMap.put("nickname", qqUserInfo.nickname);
		paramsMap.put("avatar_url", qqUserInfo.figureurl_qq_2);
		paramsMap.put("gender", qqUserInfo.gender);
		paramsMap.put("city", qqUserInfo.city);
		paramsMap.put("province", qqUserInfo.province);
		paramsMap.put("nation", "");
		paramsMap.put("birthday", qqUserInfo.year);

		// Both callbacks are empty, so the outcome is neither reported to anyone nor applied to
		// the cached player, unlike the WeChat overload.
		UnifyLoginRequest.getInstance().accountUpdateProfile(paramsMap,
				new RequestCallback() {

					@Override
					public void onSuccess(int code, Object object) {

					}

					@Override
					public void onFail(int code, Object error) {
					}
				});
	}
}
