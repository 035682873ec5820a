/*
 * Offers the same login and user-info entry points, but WeChat login goes through the WeixinLogin
 * singleton and its result is read from JSON fields open_id and access_token. The shared
 * resultstatus flag also gates getWechatInfo: user info is fetched directly only after a
 * successful login, and otherwise a login is run first and the fetch is retried. The QQ methods,
 * the profile updates and the delayed status check follow the same pattern as before, with a
 * different class name probed for WeChat support.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;
import com.ixlavik.zenvidex.plugin.weixin.WeixinLogin;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.QQUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.WechatUserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAndQQHelperOnline {
	/**
	 * Written by both login methods, read by getResultstatus, and checked by getWechatInfo before
	 * it fetches user info.
	 */
	private static volatile boolean resultstatus = false;
	private static final String tag = "WechatAndQQHelperOnline";

	// Reports the last login result after a one second delay, on a background thread.
	public static void getResultstatus(final WechatAndQQstatusCallback callback) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.i(tag, "getResultstatus 222 onSucceeded=========>" + resultstatus);
				if (resultstatus) {
					callback.onSuccess();
				} else {
					callback.onFail();
				}
			}
		}).start();
	}

	public static void getWechatLoginInfo(Activity activity,final WechatLoginCallBack cb){
		if(!isSupportWechat()){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		resultstatus = false;
		// Logs in through WeixinLogin's singleton instead of a plugin found by name.
		WeixinLogin.getInstance().login(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if(result.getStatus() == PluginResult.Status.OK){
					resultstatus = true;
					// For a message {"open_id":"abc","access_token":"t"}, this passes "abc" and
					// "t". Missing fields or bad JSON yield "".
					cb.onSuccess(UnifyLoginCache.get().getWechatAppid(), getwechatKey2(result.getMessage(), "open_id"), getwechatKey2(result.getMessage(), "access_token"));
				}else{
					cb.onFail(result.getMessage());
				}
			}
		});

	}
	
	/**
	 * Depends on resultstatus. It is set by either successful login, so a QQ success also sends
	 * this method straight to the user-info call.
	 */
	public static void getWechatInfo(final Activity activity,final WechatInfoCallBack cb){
		if(!isSupportWechat()){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		WeixinInterface wxApi = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");

		if(resultstatus) {
			wxApi.getWXUserInfo(new PluginResultHandler() {

				@Override
				public void onHandlePluginResult(PluginResult result) {

					ULog.i("online.getWechatInfo.result: " + result.getMessage());
					ULog.i("online.getMessageType: " + result.getMessageType() + ", statue:" + result.getStatus());

					if (result.getStatus() == PluginResult.Status.OK) {
						cb.onSuccess(result.getMessage());
					} else {
						cb.onFail(result.getMessage());
					}
				}
			});
		}else{
			// Not logged in yet: log in first, then fetch the user info again.
			getWechatLoginInfo(activity, new WechatLoginCallBack() {

				@Override
				public void onSuccess(String appid, String openid, String access_token) {
					// The flag is set before onSuccess runs, so this second call takes the fetch
					// branch and does not start another login.
					WechatAndQQHelperOnline.getWechatInfo(activity, cb);
				}

				@Override
				public void onFail(String error) {
					// A failed login ends the request with the login's error message, and no user
					// info is fetched.
					cb.onFail(error);
				}
			});
		}
	}
	
	public static void getQQLoginInfo(Activity activity, final QQLoginCallBack cb){
		if(!isSupportQQ()){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		
		// Cleared first so that getResultstatus does not report a previous success while this
		// login is pending.
		resultstatus = false;
		
		QQInterface qqApi = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
		qqApi.getSnsToken(activity,null,new PluginResultHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onHandlePluginResult(PluginResult result) {
				Log.i(tag, "getQQLoginInfo 111 onSucceeded=========>" + result.getMessage());
				if(result.getStatus() == PluginResult.Status.OK){

					// Assumes the raw message is a map holding JSON text under TencentSession, as
					// in the QQ login flow.
					String TencentSession = ((HashMap<String, String>)result.getRawMessage()).get("TencentSession");
					String appid = getQQKey(TencentSession, "app_id");
					String openid = getQQKey(TencentSession, "openid"); 
					String access_token = getQQKey(TencentSession, "access_token");
					String pf = getQQKey(TencentSession, "pf");
					
					cb.onSuccess(appid, openid, access_token, pf);
					resultstatus = true;
				} else {
					Log.i(tag, "WechatAndQQHelper 333qq onFail=========>"+ result.getRawMessage());
					cb.onFail(result.getMessage());
				}
			}
		});
	}
	
	public static void getQQInfo(Activity activity, final QQInfoCallBack cb){
		if(!isSupportQQ()){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		QQInterface qqApi = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
		qqApi.getQQUserInfo(new PluginResultHandler() {

			@Override
			public void onHandlePluginResult(PluginResult result) {
				if(result.getStatus() == PluginResult.Status.OK){
					Log.i(tag, "getQQInfo=========>" + result.getMessage());
					cb.onSuccess(result.getMessage());
				}else{
					cb.onFail(result.getMessage());
				}
			}
		});
		
	}
	
	
	private static String getwechatKey(String content,String key){
		String[] strs = content.split("&");
		for (String str : strs) {
			if(str.startsWith(key)){
				return str.substring(str.indexOf("=")+1, str.length());
			}
		}
		return null;
	}
	/**
	 * Parses content as JSON and returns "" both for a missing key and for invalid JSON, whereas
	 * getQQKey returns null on invalid JSON.
	 */
	private static String getwechatKey2(String content,String key){
		String value="";
		JSONObject json ;
		try {
			json = new JSONObject(content);
			value = json.optString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * optString gives "" for a missing key, and invalid JSON returns null after the stack trace is
	 * printed.
	 */
	private static String getQQKey(String content,String key){
		JSONObject json;
		try{
		  json = new JSONObject(content);
		  return json.optString(key);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	public static void updateProfileRequest(final WechatUserInfo wechatUserInfo){
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("nickname", wechatUserInfo.nickname);
		params.put("avatar_url", wechatUserInfo.headimgurl);
		params.put("gender", wechatUserInfo.sex);
		params.put("city", wechatUserInfo.city);
		params.put("province", wechatUserInfo.province);
		params.put("nation", wechatUserInfo.country);
		params.put("birthday", "");
		
		// The cached player changes before the server replies and stays changed if the request
		// fails.
		AccountManager.getInstance().getUnifyLoginResult().player.image = wechatUserInfo.headimgurl;
		AccountManager.getInstance().getUnifyLoginResult().player.nickname = wechatUserInfo.nickname;

		UnifyLoginRequest.getInstance().accountUpdateProfile(params, new RequestCallback(){
			
			public void onSuccess(int code, Object object) {
				AccountManager.getInstance().getUnifyLoginResult().player.image = wechatUserInfo.headimgurl;
				AccountManager.getInstance().getUnifyLoginResult().player.nickname = wechatUserInfo.nickname;
			}
			
			public void onFail(int code,Object error){
				
			}
			
		});
		
	}
	
	/**
	 * Sends nation as empty and uses year as birthday, and leaves the cached player untouched.
	 */
	public static void updateProfileRequest(final QQUserInfo qqUserInfo){
		HashMap<String,String>params = new HashMap<String,String>();
		params.put("nickname", qqUserInfo.nickname);
		params.put("avatar_url", qqUserInfo.figureurl_qq_2);
		params.put("gender", qqUserInfo.gender);
		params.put("city", qqUserInfo.city);
		params.put("province", qqUserInfo.province);
		params.put("nation", "");
		params.put("birthday", qqUserInfo.year);
		
		UnifyLoginRequest.getInstance().accountUpdateProfile(params,new RequestCallback(){
			
			public void onSuccess(int code,Object object){
				
			}
			public void onFail(int code,Object error){
				
			}
			
			
		});
	}
	private static boolean isSupportWechat(){
		boolean isSupport = false;
		try{
			// WeChat counts as supported only when this class name can be loaded; QQ support is
			// checked against its own class below.
			Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
			isSupport = true;
		}catch(ClassNotFoundException e){
			e.printStackTrace();
		}
		return isSupport;
	}
	
	private static boolean isSupportQQ(){
		boolean isSupport = false;
		try{
			Class.forName("com.tencent.tauth.Tencent");
			isSupport = true;
		}catch(ClassNotFoundException e){
			e.printStackTrace();
		}
		return isSupport;
	}
	

	

}
