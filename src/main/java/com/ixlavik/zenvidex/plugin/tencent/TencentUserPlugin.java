/*
 * Connects the plugin framework to the Tencent open SDK for QQ login, login from a cached token,
 * user-info lookup and sharing. init must run first, because it creates the static SDK instance
 * and the string ResourceManager that the share, login and getString paths all use. Share calls
 * check for the client, the network and the arguments, then either build an SDK Bundle (copying
 * any image to a temp file) or pass template shares to QQTempletManager, and they register a
 * listener that onActivityResult later feeds. Login starts the SDK login, then loginByTencent
 * packs the session into JSON and requestIdsOauth turns it into a server path that is handed back
 * to the caller. Most state is static, so every instance shares the SDK object, the listeners, the
 * handler and the last session.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.LoginAbstract;
import com.ixlavik.zenvidex.interfaces.UserModuleInterface;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.lib.json.mapper.JsonMapper;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ProguardMethod;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.UDIDUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;
import com.ixlavik.zenvidex.plugin.tencent.bean.TencentItemList;
import com.ixlavik.zenvidex.plugin.tencent.bean.TencentSession;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login-module and QQ interfaces on top of LoginAbstract. The one-argument
 * constructor ties it to a parent plugin, whose loading bar it closes on login errors.
 */
public class TencentUserPlugin extends LoginAbstract implements UserModuleInterface, QQInterface, ProguardMethod {

	private static final String TAG = "QQSharePlugin";

    /**
     * cover a image according to size and quality . if imageData is too big,but the effect is not so good
     */
    private static final int SIZE = 128 * 1024;
	/**
	 * Static, so every plugin instance shares one SDK instance; each init call replaces it, and
	 * the share, login and user-info calls use the one created last.
	 */
	private static Tencent mTencent;
	private static UserInfo mUserInfo;
	private Activity activity;
	/**
	 * Kept static so that onActivityResult, whichever instance receives it, can route SDK results
	 * to the most recently started share or login.
	 */
	private static IUiListener shareListener;
	private static IUiListener loginListener;

	/**
	 * Preference key for the cached session JSON, which loginWithLocalRecord reads and logout
	 * removes.
	 */
	private final String KEY_TENCENT_CACHE = "KEY_TENCENT_CACHE";

	static String mApp_id;
	Plugin mParentPlugin;
	/**
	 * Set only by the handler-taking share call; loginByTencent also reports JSON errors through
	 * it.
	 */
	static PluginResultHandler mHandler;
	
	private static final int MSDK_TYPE = 5;	// msdk qq type

    protected static ResourceManager mResourceManager;
	/**
	 * Path of the most recent temporary share image, overwritten on each ganerateImageLocalPath
	 * call.
	 */
	static String sQQShareTempPath;
	/**
	 * Session restored from the local cache by loginWithLocalRecord.
	 */
	static TencentSession mTencentSession;
	
	public TencentUserPlugin() {	}
	public TencentUserPlugin(Plugin parentPlugin) {
		mParentPlugin = parentPlugin;
	}
	
	@Override
	protected void onInitialize(Context applicationContext) {
		
	}
	
	@Override
	public ResourceManager getResourceManager() {
		return mResourceManager;
	}

	private int mExtarFlag = 0;
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void init(Activity activity, Map<String, Object> args) {
		this.activity = activity;
		LogUtil.d(TAG, "init反射成功");
		mApp_id = (String) IdsZenvidexCache.get().getParamsValue("QQ_APP_ID");
		LogUtil.i(TAG,
				"qq_app_id: " + (null == mApp_id ? "mApp_id is null" : mApp_id));
		
		Log.i(TAG, "onInitialize start:"+hashCode());
	    mTencent = Tencent.createInstance(mApp_id, activity);
	    mResourceManager = new ResourceManager(activity);
	    mResourceManager.addStringPath("zenvidex/qqshare", "string", "values.xml");//多path传入
	    mResourceManager.commit();
	    LogUtil.d(TAG, "onInitialize mResourceManager:"+mResourceManager);
	    Log.i(TAG, "mTencent:" + mTencent +",  hashCode:" + hashCode());
	    LogUtil.e(TAG, "QQ openSDK初始化成功");
	}
	
	/**
	 * share to QQ friend or a qzone
	 * 
	 * @param args
	 *            msg_type 1:图文分享 / 5:图片分享 / 6:按模板分享
	 */
	@Override
	public void sendQQShareMessage(Activity activity, HashMap<String, Object> args) {
		boolean isinstall = ContextUtil.isAvilible(activity, "com.tencent.mobileqq");
		if (false == isinstall) {
			LogUtil.i(TAG, "qq don't installed");
			super.makeToast(getString("qq_share_install_qq_client"));
			return;
		}
		
		LogUtil.i(TAG,"sendQQShareMessage start");
		if (!ContextUtil.isNetworkConnected(IdsZenvidexCache.get().getApplicationContext())) {
			super.makeToast(getString("network_error"));
			return;
		}
		
		int msgType = (Integer) args.get("msg_type");
		// Template shares (type 6) skip the field parsing below and finish asynchronously through
		// QQTempletManager with no handler.
		if (msgType == 6) {//如果是模板
			ShareToQQByTemplet(activity, String.valueOf(args.get("templetIdentifier")), args, null);
			return;
		}
		
		String title = (String) args.get("title");
		String description = (String) args.get("summary");
		String targetUrl = (String) args.get("targetUrl");
		String imgUrl = (String) args.get("imgUrl");
		byte[] image = (byte[]) args.get("image");
		String appName = (String) args.get("appName");
		String iamgeLocalPath = (String) args.get("iamgeLocalPath");
		int shareTo = (Integer) args.get("share_to");
		Bundle params = new Bundle();
		if (msgType == 1) {	// 图文分享
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", description);
			if (!TextUtils.isEmpty(imgUrl))
				params.putString("imageUrl", imgUrl);
			// A local image is prepared only when bytes or a path were given. If preparation
			// fails, the error is toasted and the share still goes ahead without imageLocalUrl.
			if (image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image, iamgeLocalPath, null);
				if (!TextUtils.isEmpty(imagePath))
					params.putString("imageLocalUrl", imagePath);
			}
		} else if (msgType == 5) {// 图片分享
			if (image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image, iamgeLocalPath, null);
				if (!TextUtils.isEmpty(imagePath))
					params.putString("imageLocalUrl", imagePath);
			}
		} else {
			LogUtil.e(TAG,
					"msgType is not SHARE_TO_QQ_TYPE_DEFAULT(1) or SHARE_TO_QQ_TYPE_IMAGE(5)");
			// Any type other than 1, 5 or 6 throws after the fields are read, before anything is
			// sent to the SDK.
			throw new RuntimeException("please set msgType!");
		}
		
		params.putString("appName", appName);
		params.putInt("req_type", msgType);//default # 图文信息  image # 图片
		
		// cflag is added only when share_to is 1; for example, share_to 0 sends no cflag at all.
		if (1 == shareTo) {
			params.putInt("cflag", 1);
		}
		
		LogUtil.i(TAG,"doShareToQQ params: "+params.toString());
		// The result arrives later through QQShareListener, delivered by onActivityResult.
		doShareToQQ(activity, params);
		
		LogUtil.i(TAG,"sendQQShareMessage end");
	}
	
	@Override
	public void sendQQShareMessage(Activity activity, HashMap<String, Object> args, PluginResultHandler handler) {
		boolean isinstall = ContextUtil.isAvilible(activity, "com.tencent.mobileqq");
		if (false == isinstall) {
			LogUtil.i(TAG, "qq don't installed");
			super.makeToast(getString("qq_share_install_qq_client"));
			return;
		}
		
		// Stored before the network check; the static field outlives this call until the next
		// handler-taking share replaces it.
		mHandler = handler;
		LogUtil.i(TAG,"sendQQShareMessage start");
		if (!ContextUtil.isNetworkConnected(IdsZenvidexCache.get().getApplicationContext())) {
			if (mHandler != null)
				mHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("network_error")));
			return;
		}
		
		int msgType = (Integer) args.get("msg_type");
		if (msgType == 6) {//如果是模板
			ShareToQQByTemplet(activity, String.valueOf(args.get("templetIdentifier")), args, handler);
			return;
		}
		
		String title = (String) args.get("title");
		String description = (String) args.get("summary");
		String targetUrl = (String) args.get("targetUrl");
		String imgUrl = (String) args.get("imgUrl");
		byte[] image = (byte[]) args.get("image");
		String appName = (String) args.get("appName");
		String iamgeLocalPath = (String) args.get("iamgeLocalPath");
		int shareTo = (Integer) args.get("share_to");
		Bundle params = new Bundle();
		
		if (msgType == 1) {	// 图文分享
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", description);
			if (!TextUtils.isEmpty(imgUrl))
				params.putString("imageUrl", imgUrl);
			if (image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image, iamgeLocalPath, handler);
				if (!TextUtils.isEmpty(imagePath))
					params.putString("imageLocalUrl", imagePath);
			}
		} else if (msgType == 5) {// 图片分享
			if (image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image, iamgeLocalPath, handler);
				if (!TextUtils.isEmpty(imagePath))
					params.putString("imageLocalUrl", imagePath);
			}
		} else {
			LogUtil.e(TAG,
					"msgType is not SHARE_TO_QQ_TYPE_DEFAULT(1) or SHARE_TO_QQ_TYPE_IMAGE(5)");
			throw new RuntimeException("please set msgType!");
		}
		
		params.putString("appName", appName);
		params.putInt("req_type", msgType);//default # 图文信息  image # 图片
		params.putInt("cflag", 1);
		
		LogUtil.i(TAG,"doShareToQQ params: "+params.toString());
		doShareToQQ(activity, params);
		LogUtil.i(TAG,"sendQQShareMessage end");
	}

	/**
	 * 按模板分享到QQ
	 * @param templetIdentifier 配置信息中的模板Identifier
	 */
	private void ShareToQQByTemplet(Activity activity, String templetIdentifier, 
			HashMap<String, Object> args, PluginResultHandler handler) {
		// The lookup is asynchronous; ShareByTempletResultHandler receives the template together
		// with the original args, activity and handler.
		QQTempletManager.getTempletByIdentifier(templetIdentifier, new ShareByTempletResultHandler(this, args, activity, handler));
	}
	
	
	/**
	 * 动态变量动态替换
	 * @param pairs ：需要替换的数据
	 */
	static TencentItemList.Entry analyseTemplet(TencentItemList.Entry oldTemplet, HashMap<String, Object> pairs) {
		HashMap<String, Object> linkParams = new HashMap<String, Object>();
		// 动态替换link部分
		
		/**暂存当前的用户Userid与GameId**/
		String Userid = "";
		String Gameid = "";
		// A missing IsAuthorized entry counts as false, which avoids unboxing null.
		if (IdsZenvidexCache.get().get("IsAuthorized") == null ? false : ((Boolean) IdsZenvidexCache
				.get().get("IsAuthorized"))) {
			Gameid = (String) IdsZenvidexCache.get().get("Gameid");
			Userid = (String) IdsZenvidexCache.get().get("Userid");			
		}
		// 优先使用外部传入的用户，如果没有传入，则使用登录用户
		String realUserid = "";
		if (pairs != null && pairs.containsKey("game_player_id")) {
			realUserid = (String) pairs.get("game_player_id");
			if (!TextUtils.isEmpty(realUserid))
				Userid = realUserid;
		}
		
		linkParams.put("channelId", IdsZenvidexCache.get().getChannelId());
		linkParams.put("nudid", IdsZenvidexCache.get().getNewUDID());
		linkParams.put("playerId", Userid);
		linkParams.put("gameId", Gameid);
		linkParams.put("sns_source", "QQ");
		
		oldTemplet.description = mapToUrlParams(oldTemplet.description, linkParams);
		
		// 动态替换template 中的playerId
		oldTemplet.iconUrl = oldTemplet.iconUrl.replaceAll("#playerId#", Userid);
		
		return oldTemplet;
	}
	
	/**
	 * 把传入的参数添加到URL后面
	 * */
	private static String mapToUrlParams(String old_link,
			Map<String, Object> sourceParams) {
		
		if (old_link.indexOf("?") == -1) {
			old_link += "?";
		} else {
			old_link += "&";
		}
		
		StringBuilder bulid = new StringBuilder();
		if (sourceParams != null) {
			Set<String> keySet = sourceParams.keySet();
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String param_value = String.valueOf(sourceParams.get(key));
				bulid.append(key).append("=")
						.append(param_value).append("&");
			}
		}
		old_link += bulid.toString();
		// Trimming one character removes either the trailing & or, when nothing was appended to a
		// link without ?, the lone ?, so page with an empty map stays page.
		String link = old_link.substring(0, old_link.length() - 1);
		LogUtil.i("QQTemplet", "link:"+link);
		return link;
	}

	/**
	 * Produces a file the SDK can read, and raw bytes take priority over a source path. Bytes are
	 * written, or the source file is copied, to a timestamped JPEG name under the SD root. On
	 * failure it reports through the handler, or with a toast when there is none, and returns
	 * null. The callers here only call it with bytes or a non-empty path, so the throwing branch
	 * needs both to be absent.
	 */
	private String ganerateImageLocalPath(byte[] image, String iamgePath, PluginResultHandler handler) {
		String sdcardDir = IdsZenvidexConfig.SDCARD_ROOT_DIR;
		long current_time = System.currentTimeMillis();
		File dir = new File(sdcardDir);
		if (!dir.exists()) {
			LogUtil.i(TAG, "--------------+mkdir: " + sdcardDir);
			// mkdir creates only the last directory level; if a parent is missing, the later write
			// or copy fails and is reported as sdcard_error.
			dir.mkdir();
		}
		if (sdcardDir.endsWith("/")) {
			// Name uses the millisecond clock, so a time of 1000 gives
			// temp_qq_share_image_1000.jpeg. The slash check avoids a doubled or missing
			// separator.
			sQQShareTempPath = sdcardDir + "temp_qq_share_image_"
					+ current_time + ".jpeg";
		} else {
			sQQShareTempPath = sdcardDir + "/" + "temp_qq_share_image_"
					+ current_time + ".jpeg";
		}

		if (null != image) {
			LogUtil.i(TAG, "image.length:" + image.length);
			String imagePath = createTempImageFile(sQQShareTempPath, image);
			LogUtil.i(TAG,
					"local imagePath:"
							+ (null == imagePath ? "imagePath is null"
									: imagePath));
			// Also requires the file to exist on disk before its path is returned.
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				return imagePath;
			} else {
				if (handler != null)
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("sdcard_error")));
				else 
					super.makeToast(getString("sdcard_error"));
				return null;
			}

		} else if (null == iamgePath || iamgePath.length() == 0) {
			LogUtil.e(TAG, "imagePath: " + (null == iamgePath ? "imagePath is null" : iamgePath));
			throw new RuntimeException("you need at least set msgImgUrl or msgImage");
		} else {
			try {
				File srcImg = new File(iamgePath);
				if (!srcImg.exists()) {
					if (handler != null)
						handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
								getString("share_pic_not_exist")));
					else 
						super.makeToast(getString("share_pic_not_exist"));
					return null;
				}
				// Copies the source to the temp path; an IOException here is reported as
				// sdcard_error.
				Utils.copyFile(srcImg, new File(sQQShareTempPath));
			} catch (IOException e) {
				e.printStackTrace();
				if (handler != null)
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("sdcard_error")));
				else 
					super.makeToast(getString("sdcard_error"));
				return null;
			}
			return sQQShareTempPath;
		}
	}

	/**
	 * Each share replaces the static listener with a fresh QQShareListener, so onActivityResult
	 * routes the result to this request. With no SDK instance (init not run), nothing is sent and
	 * no callback follows.
	 */
	final void doShareToQQ(final Activity activity, final Bundle params) {
		shareListener = new QQShareListener(this);

		if (null != mTencent) {
			mTencent.shareToQQ(activity, params, shareListener);
		}
	}

	@Override
	public void loginWithLocalRecord(PluginResultHandler handler) {
		String token = BasicConfig.getString(KEY_TENCENT_CACHE);
		if (!TextUtils.isEmpty(token)) {
			LogUtil.d(TAG, "getSnsToken cache loaded");
			try {
				mTencentSession = new JsonMapper().fromJson(token, TencentSession.class);
				initOpenidAndToken(new JSONObject(token));
				long current_time = System.currentTimeMillis();
				// expires_in is in seconds, while gotTime is compared against
				// System.currentTimeMillis. For example, expires_in 3600 gives 3,600,000 ms, so a
				// token obtained 1,000,000 ms ago is still live. A non-numeric value throws and
				// lands in the catch.
				long time = Long.parseLong(mTencentSession.expires_in) * 1000;

				if ((current_time - mTencentSession.gotTime) < time) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("access_token",mTencentSession.access_token);
					params.put("TencentSession",mTencentSession.toString());
					loginByTencent(mTencentSession,handler);
				} else {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.TOKEN_EXIPRED, "token_expired"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
			}
		} else {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "local token is null"));
		}
	}

	/**
	 * Clears the SDK session when an instance exists and always removes the cached JSON, so a
	 * later loginWithLocalRecord reports local token is null. The handler is never called.
	 */
	public void logout(Context context, PluginResultHandler handler) {
		if (mTencent != null)
			mTencent.logout(context);
		BasicConfig.remove(KEY_TENCENT_CACHE);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void login(Activity activity, String args, PluginResultHandler handler) {
		LogUtil.d(TAG, "login handler:"+handler);
		getSnsToken(activity, args, new SnsTokenResultHandler(this, handler));
	}
	
	/**
	 * Packs the session into the JSON shape that requestIdsOauth parses (access_token becomes
	 * openkey, and platform is fixed to qq). It records platform and open_id in the cache before
	 * continuing. On JSONException it closes the loading bar and reports through the static
	 * mHandler, not the handler argument.
	 */
	final void loginByTencent(TencentSession session, PluginResultHandler handler) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("openid", session.openid);
			jo.put("openkey", session.access_token);
			jo.put("platform", "qq");
			jo.put("pf", session.pf);
			jo.put("pfkey", session.pfkey);
			jo.put("pay_token", session.pay_token);
			LogUtil.d(TAG, "pf/openid/platform/"+session.pf+"/"+session.openid+"/qq");
	    	IdsZenvidexCache.get().put("platform", "qq");
	    	IdsZenvidexCache.get().put("open_id", session.openid);
	    	IdsZenvidexCache.get().commit();
			requestIdsOauth(jo.toString(), handler);
			return ;
		} catch (JSONException e) {
			if (mParentPlugin != null)
				mParentPlugin.closeLoadingBar();
			e.printStackTrace();
			if(mHandler != null)
				mHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
		}
	}

	/**
	 * Must be forwarded from the host activity so SDK results reach a listener. Codes 11101 and
	 * 10102 go to the login listener, 10103 and 10104 go to the share listener, and all other
	 * codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {//从activity那接的回调
		if (requestCode == 11101 || requestCode == 10102) {
			Log.d(TAG,
					"-->onActivityResult requestcode: " + requestCode
							+ " resultCode:" + resultCode + ",mTencent:"
							+ mTencent + ",shareListener:" + loginListener);
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}

		if (requestCode == 10103
				|| requestCode == 10104) {
			Log.d(TAG, "-->onActivityResult requestcode: " + requestCode
					+ " resultCode:" + resultCode + ",mTencent:" + mTencent
					+ ",shareListener:" + shareListener);
			Tencent.onActivityResultData(requestCode, resultCode, data,
					shareListener);
		}
	}

	@SuppressWarnings("unchecked")
	private void requestIdsOauth(String msg, PluginResultHandler handler) {
		JSONObject jo = null;
		String pf = "";
		String openid = "";
		String openkey="";
		String platform="";
		String pfkey="";
		String payToken="";
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			jo = new JSONObject(msg);
			pf = jo.getString("pf");
			openid = jo.getString("openid");
			openkey = jo.getString("openkey");
			platform = jo.getString("platform");
			pfkey = jo.getString("pfkey");
			payToken = jo.getString("pay_token");
			LogUtil.d(TAG, "requestIdsOauth() pf:" + pf);
		} catch (Exception e) {
			if (mParentPlugin != null)
				mParentPlugin.closeLoadingBar();
			Log.d(TAG, "Json exception at requestIdsOauth:" + e);
			if (handler != null)
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
			return;
		}
		
		Context applicationContext = IdsZenvidexCache.get().getApplicationContext();
		String uuid = ContextUtil.getUUID(applicationContext);
		String nUdid = UDIDUtil.getUdid(applicationContext);
		String channelId = IdsZenvidexCache.get().getChannelId();
		String imei = ContextUtil.getIMEI(applicationContext);
		
		LogUtil.d(TAG, "pf/openid/platform/"+pf+"/"+openid+"/"+platform);
		// Values are concatenated as-is, and some parameter names differ from the JSON keys: pfkey
		// is sent as pf_key and pay_token as paytoken.
		String path = "sns/ios/ysdkLogin"+"?udid="+uuid+"&nudid="+nUdid
				+"&imei="+imei+"&channel_id="+channelId+"&openid="+openid
				+"&openkey="+openkey+"&platform="+platform+"&pf="+pf
				+"&pf_key="+pfkey
				+"&paytoken="+payToken;
		params.put("path", path);
		params.put("login_platform", "qq");
		if (handler != null)
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, params));
	}
	
	@Override
	public void getSnsToken(Activity activity, String oauth_consumer_key,PluginResultHandler handler) {
		// Logs in without first logging out an existing session, because isSuitch is false.
		loginByTencentQQ(activity, oauth_consumer_key,false, handler);
	}
	
	/**
	 * When isSuitch is true, a valid session is logged out first, so login starts from a cleared
	 * session. The static loginListener is replaced before starting. mTencent is dereferenced, so
	 * init must have run.
	 */
	private void loginByTencentQQ(Activity activity, String oauth_consumer_key,boolean isSuitch, PluginResultHandler handler) {
		if (isSuitch) {
			if (mTencent.isSessionValid()) {
				mTencent.logout(activity);
			}
		}
		
    	Log.i(TAG,"loginByTencentQQ:"+hashCode()+",  mTencent:"+mTencent);
		loginListener = new QQLoginListener(this, handler, oauth_consumer_key);
		mTencent.login(activity, "all", loginListener);
	}
	
	/**
	 * Deletes any file at the path before writing, even when imageData is null, so no stale image
	 * remains. Returns the path after a full write and flush, or null for null data or any
	 * IOException. The stream is closed in finally either way.
	 */
	private String createTempImageFile(String file, byte[] imageData) {
		FileOutputStream fos = null;
		deleteImageFile(file);
		if (null == imageData) {
			return null;
		}
		boolean isSuccess = false;
		try {
			fos = new FileOutputStream(file);

			fos.write(imageData);
			fos.flush();
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		if (!isSuccess) {
			return null;
		}

		return file;
	}
	
	/**
	 * Null or empty paths are ignored. A failed delete is only logged, and the next
	 * FileOutputStream on that path overwrites the file.
	 */
	final void deleteImageFile(String file) {
		if (null == file || file.length() == 0) {
			return;
		}

		File f = new File(file);
		if (f.exists()) {
			if (!f.delete()) {
				Log.e(TAG, file + " delete failed.");
			}
		}
	}

	/**
	 * scale the image so that its longer side is about 480 pixels
	 * 
	 * @param imageData
	 *            the image to scale
	 * @return the scaled image
	 */
	public byte[] compressImage(byte[] imageData) {
		if (imageData == null) {
			return imageData;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		options.inJustDecodeBounds = false;

		int width = options.outWidth;
		int height = options.outHeight;

		if (width == -1 || height == -1) {
			return null;
		}

		int scale = 1;
		int maxSize = 480;
		if (width > height && width > maxSize) {
			scale = (int) (options.outWidth / (float) maxSize);
		} else if (width <= height && height > maxSize) {
			scale = (int) (options.outHeight / (float) maxSize);
		}
		scale = scale > 0 ? scale : 1;
		options.inSampleSize = scale;

		Bitmap b = BitmapFactory.decodeByteArray(imageData, 0,
				imageData.length, options);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, os);
		// Recycled once encoded; only the byte copy is kept.
		b.recycle();

		imageData = os.toByteArray();

		return compressImageQuality(imageData);
	}

	/**
	 * Data under SIZE is returned unchanged. Otherwise the loop re-encodes at quality 100, 100, 90
	 * and so on down to 0, stopping at the first output under SIZE. Quality 100 repeats because
	 * the size check comes before each step. If even quality 0 is at or above SIZE, that last
	 * output is returned anyway.
	 */
	private byte[] compressImageQuality(byte[] imageData) {
		if (imageData.length < SIZE) {
			return imageData;
		}

		ByteArrayInputStream input = new ByteArrayInputStream(imageData);
		Bitmap b = BitmapFactory.decodeStream(input, null, null);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, os);
		int quality = 100;
		while (true) {
			byte[] data = os.toByteArray();
			if (data.length < SIZE) {
				break;
			}
			os.reset();
			b.compress(Bitmap.CompressFormat.JPEG, quality, os);
			quality -= 10;
			if (quality < 0) {
				break;
			}
		}

		byte[] data = os.toByteArray();

		try {
			b.recycle();
			os.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public String getString(String key) {
		LogUtil.d(TAG, "getString mResourceManager:"+ mResourceManager);
    	return mResourceManager.getString(key);
	}
	
	@Override
	public void getQQUserInfo(PluginResultHandler handler) {
		LogUtil.d(TAG, "getQQUserInfo mTencent:"+mTencent);
		boolean QQLoginSuc = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
		LogUtil.d(TAG, "getQQUserInfo mTencent.isSessionValid():"+mTencent.isSessionValid()+",mTencent.getQQToken().getOpenId():"+mTencent.getQQToken().getOpenId());
		if (QQLoginSuc) {
			mUserInfo = new UserInfo(activity, mTencent.getQQToken());
            mUserInfo.getUserInfo(new QQUserInfoListener(this, handler));
      } else {
    	  if (handler != null)
    		  handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("login_first")));
      }
	}
	
	/**
	 * Copies access_token, expires_in and openid into the SDK only when all three are present and
	 * non-empty. A missing key throws inside the try, the exception is swallowed, and the SDK
	 * session stays unchanged.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try 
		{
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void showLoginView(Activity activity, String args, PluginResultHandler handler) {
		if (mParentPlugin != null)
			mParentPlugin.showLoadingBar(activity);
		login(activity, args, handler);
	}
	@Override
	public String getFollowersUrl() {
		return null;
	}

	@Override
	public String getFriendsUrl() {
		return null;
	}

	@Override
	public String getBilateralUrl() {
		return null;
	}
	@Override
	public int getLoginType() {
		return MSDK_TYPE;
	}

	@Override
	public boolean isQQAppInstall(Context context) {
		boolean isinstall = ContextUtil.isAvilible(context, "com.tencent.mobileqq");
		if (isinstall) {
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean isSupport() {
		boolean isTencenttSdkSupport = false;
		boolean isTencentSupport = false;
		
		try {
			Class.forName("com.tencent.tauth.Tencent", false, getClass().getClassLoader());
			isTencenttSdkSupport = true;
		} catch (Throwable e) {
			LogUtil.i("TencentUserPlugin", "QQ sdk is no found!");
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty((String)IdsZenvidexCache.get().getParamsValue("QQ_APP_ID"))) {
			LogUtil.i("TencentUserPlugin", "QQ  QQ_APP_ID is no found!");
		} else {
			isTencentSupport = isTencenttSdkSupport;
		}
		
		return isTencentSupport;
	}
}
