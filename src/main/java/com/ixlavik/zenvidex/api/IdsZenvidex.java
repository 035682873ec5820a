/*
 * A static facade over a plugin-based game SDK, built around one worker thread. initialize creates
 * the HandlerThread behind sApiHandler and stores consumer credentials and channel params in
 * IdsZenvidexCache. It then loads all plugins through PluginManager, calls the dlog plugin and ad
 * tracking, and posts SdkInitTask. Most public calls pass checkInit and then post a task object to
 * sApiHandler, so the work runs later in posting order on that thread. Lifecycle callbacks fan out
 * to every OnLifeCycleListener plugin before the matching NoUi task. Most unify account calls go
 * inline to a cached UnifyLoginInterface plugin, wrapping the caller's callback in a result
 * handler.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.IUnifyServiceInterface;
import com.ixlavik.zenvidex.interfaces.UnifyLoginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;
import com.ixlavik.zenvidex.lib.common.QuestionInfo;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;
import com.dorribex.android.DorriBex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdsZenvidex {

	public static final int CLAOSE_ALL = 0;
	public static final int CLAOSE_WX = 1;
	public static final int CLAOSE_QQ = 2;

	/**
	 * Starts false as a static default; isWXAppInstalled, isAuthorized and
	 * isWeixinTimelineSupported return false for as long as it stays false.
	 */
	static boolean sHasInitializingDone;
	
	/**
	 * Set by initialize to the Activity passed in, and replaced on each later initialize call.
	 */
	private static Activity mActivity;

	public static final int  TYPE_SHARE_TIMELINE = 1;
	public static final int  TYPE_SHARE_SESSION = 2;
	
	public static final int PAY_TOKEN_EXPIRED = -10;
	public static final int PAY_FINISH = 0;

	/**
	 * Simple class name, used as the tag for the LogUtil and Log calls in this class.
	 */
	static final String TAG = IdsZenvidex.class.getSimpleName();
	
	/**
	 * Set by setExitNotify; exit does nothing while this is null.
	 */
	private static OnGameExitCallBack mOnGameExitCallBack;

	private static IUnifyServiceInterface unifyServiceInterface = null;
	
	
	/**
	 * 注册 - 初始化参数
	 * */
	public static class Settings {
	
		/**
		 * Writes the same public key field as the two-argument constructor; initialize may still
		 * replace it with the cached ledou_key config.
		 */
		@Deprecated
		public void setLedou_consumer_key(String value) {
			this.key = value;
		}

		@Deprecated
		public void setLedou_consumer_secret(String value) {
			this.secret = value;
		}
		
		/**
		 * 注册 - 初始化参数
		 * @deprecated
		 * */
		@Deprecated
		public Settings(){
			
		}
		
		/**
         * 注册 - 初始化参数
         * */
        public Settings(String key, String secret){
            // initialize puts these into the cache as consumer_key and consumer_secret unless both
            // cached config values are non-empty, in which case those values replace them first.
            this.key = key;
            this.secret = secret;
        }
	 	
		
		/**
		 * Created lazily by getParams; initialize hands the map from getParams to the cache under
		 * channel_params.
		 */
		private HashMap<String, Object> params;
		
		public HashMap<String, Object> getParams() {
			// Builds an empty map with initial capacity 0 on first access, so getParams never
			// returns null and callers can add entries to it directly.
			if (params == null) {
				params = new HashMap<String, Object>(0);
			}

			return params;
		}
		
		
		public String key;
		public String secret;
	}
	/**
	 * 初始化状态通知回调
	 * */
	public interface InitListener {
		/**
		 * 注册成功
		 * */
		public void onSuccess();
		
		
		/**
		 * 注册失败
		 * */
		public void onError(String error);
	}
	
	/**
	 * Only one InitListener is held; each call overwrites the previous one.
	 */
	public static void setInitListener(InitListener l) {
		mInitListener = l;
	}
	
	static InitListener mInitListener = null;
	static LoginListener mLoginListener= null;
	
	/**
	 * Bound to the main looper when the class loads, so work posted here runs on the UI thread.
	 */
	final static Handler sMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until initialize creates it, and checkInit treats null as not initialized. All tasks
	 * post here, so they run one at a time, in post order, on api_call_thread.
	 */
	public static Handler sApiHandler;
	
	/**
	 * 初始化方法: 参数中可以进行联份的传递参数配置 
	 * */
	public static void initialize(final Activity act, Settings settings) {
		
		// The worker thread is created only once; a repeated initialize reuses the thread and
		// handler but runs every later step again.
		if (sApiHandler == null) {
			final HandlerThread thread = new HandlerThread("api_call_thread",
					android.os.Process.THREAD_PRIORITY_FOREGROUND);
			thread.start();
			// start must come first: getLooper waits for a started thread to prepare its looper,
			// and a thread that was never started has none.
			sApiHandler = new Handler(thread.getLooper());
		}
		
		mActivity = act;
		// t1 to t4 time the phases and print elapsed milliseconds to standard error; t2 is taken
		// right after t1, so the checkconfig figure is near 0.
		long t1 = System.currentTimeMillis();
		
		System.err.println("time start:"+t1);
		
		
		long t2 = System.currentTimeMillis();
		System.err.println("time checkconfig:"+(t2-t1));
		
		
		IdsZenvidexCache cache = IdsZenvidexCache.get(act);
		String ledou_consumer_key=IdsZenvidexCache.get().getConfig("ledou_key");
		String ledou_consumer_secret= IdsZenvidexCache.get().getConfig("ledou_secret");
		
		
		// Cached config wins only when both values are non-empty. With a key set but the secret
		// empty, settings is left unchanged. With both set, the caller's key and secret are
		// replaced, or new Settings are built if none were given.
		if(!TextUtils.isEmpty(ledou_consumer_key)&&!TextUtils.isEmpty(ledou_consumer_secret)){
			if(settings==null){
				settings = new Settings(ledou_consumer_key, ledou_consumer_secret);
			}else{
				settings.key=ledou_consumer_key;
				settings.secret=ledou_consumer_secret;
			}
		}
		
		// From here on the key and secret chosen above are what every later step reads from the
		// cache, including getConsumerKey in the ad tracking call.
		cache.put("consumer_key", settings.key);
		cache.put("consumer_secret", settings.secret);
		
		cache.put("channel_params", settings.getParams());
		// Commit and setCurrentActivity come before checkConfig and plugin loading, so those steps
		// run against a populated cache.
		cache.commit();
		cache.setCurrentActivity(act);
		
		IdsZenvidexConfig.checkConfig(act);
		
		long t3 = System.currentTimeMillis();
		System.err.println("time IdsLingdocache:"+(t3-t2));
		
		// A false result aborts initialize with a RuntimeException before dlog, ad tracking and
		// SdkInitTask run. sApiHandler was already created above, so checkInit will pass afterward
		// anyway.
		if(!PluginManager.getDefault(act).loadAllPlugins()){
			throw new RuntimeException("See logs above");
		}
		
		
		long t4 = System.currentTimeMillis();
		System.err.println("time plugin:"+(t4-t3));
		
		String channelid=IdsZenvidexCache.get().getChannelId();
		
		// dlog setup is best-effort: any exception from the lookup or the invoke is logged and
		// initialize goes on. The six Object arguments match the six Class entries by position.
		try{
			invokePluginMethod("dlog", "initDlogSdk", new Class<?>[] {Context.class, String.class,String.class, String.class,
					String.class, String.class}, new Object[] {act.getApplicationContext(),
							BasicConfig.getString("sdk_manager_talvetro_joint_game_id"),
								settings.key,channelid,
									IdsZenvidexCache.get().getNewUDID(), IdsZenvidexCache.get().getSdkVersion()} );
			
		}catch (Exception e) {
			LogUtil.d(TAG, "IdsZenvidex initialize  dlog->initDlogSdk fail Exception");
		}
		
		try{
			LogUtil.d(TAG, "AdsTrackManagerInland getConsumerKey:"+IdsZenvidexCache.get().getConsumerKey());
			
			// Also best-effort; the two middle arguments are empty strings, and an exception only
			// logs its stack trace.
			AdsTrackManagerInland.getInstance().requestUrlForOpen(act,IdsZenvidexCache.get().getConsumerKey(),"","",IdsZenvidexCache.get().getSdkVersion(), IdsZenvidexCache.get().getChannelId());
			
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
			LogUtil.d(TAG, "IdsZenvidex AdsTrackManagerInlandUserLoginInterface fail Exception");
		}
		
		// Posted last, so SdkInitTask runs on the worker thread after initialize returns, and
		// after any task already queued on the same handler.
		SdkInitTask initRunnable = new SdkInitTask(act);
		sApiHandler.post(initRunnable);
	}
	
	/**
	 * 检测是否已安装wx app
	 * @return 是否安装
	 */
	public static boolean isWXAppInstalled(){
		// checkInit throws if initialize never ran. After that, false is returned until
		// sHasInitializingDone is set, so false can mean either not installed or not ready.
		checkInit();
		if (!sHasInitializingDone) {
			return false;
		}
		// The weixin plugin is cast straight to WeixinInterface, so whatever is registered under
		// that tag must implement it.
		WeixinInterface pWeixinInterface = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
		return pWeixinInterface.isWXAppInstalled();
		
	}
	
	/**
	 * 检测是否已安装qq app
	 * @return 是否安装
	 */
	public static boolean isQQAppInstalled(Activity activity){
		// Neither calls checkInit nor looks at sHasInitializingDone; it asks the qq plugin
		// directly on the calling thread, using the given activity.
		QQInterface qqInterface = (QQInterface) PluginManager.getDefault(null)
				.findPlugin("qq");
		return qqInterface.isQQAppInstall(activity);
	}
	
	/**
	 * 设置登录状态回调
	 * */
	public static void setLoginListener(LoginListener l) {
		mLoginListener = l;
	}
	
	/**
	 * 登录状态通知回调函数
	 * */
	public static abstract class LoginListener {
		
		public static final int USER_LOGOUT_CANCEL = 4;

		public abstract void onSuccess(UserInfo userInfo);
		public abstract void onFailed(int error, String errMsg);
		public abstract void onCancel();
		public abstract void onLogout();

	}
	
	public static void showFloatView(final Activity activity) {
		// The public entry always asks to show; the private overload carries the flag into
		// ShowFloatViewTask.
		showFloatView(activity, true);
	}
	
	private static void showFloatView(final Activity activity, final boolean show) {
		checkInit();
		// Returns at once; the float view is handled later on the worker thread.
		sApiHandler.post(new ShowFloatViewTask(activity, show));
	}
	
	/**
	 * 隐藏离乐球
	 * @param activity
	 */
	public static void dismissFloatView(final Activity activity){
		checkInit();
		sApiHandler.post(new DismissFloatViewTask(activity));
	
	}
	
	
	public static void releaseSdkResource(Context context) {
		
		// Runs on the calling thread without checkInit. The CalbeDexAPI exit event is sent first,
		// then dlog onExit is invoked with null types and args. A failure of the dlog call is only
		// logged.
		CalbeDexAPI.onExitEvent(context);
		
		try{
			invokePluginMethod("dlog", "onExit",null,null);
			
		}catch (Exception e) {
			LogUtil.d(TAG, "IdsZenvidex  onExit(activity ,cb) method  dlog->onExit fail Exception");
		}
	}
	
	/**
	 * 设置游戏退出回调监听事件
	 * */
	public static void setExitNotify(OnGameExitCallBack c) { 
		mOnGameExitCallBack = c;
	}
	
	public static void exit(Activity paramActivity) {
		if (mOnGameExitCallBack != null) {
			// Only onNoConfirmDialogExit is called here; nothing in this method calls onGameExit.
			mOnGameExitCallBack.onNoConfirmDialogExit();
		}
	}
	
	public static interface OnGameExitCallBack {
		public void onNoConfirmDialogExit();
		public void onGameExit();
	}
	
	/**
	 * 是否需要 我的游戏 按钮
	 * */
	public static boolean isNeedEnterGameCenterButton() {
		// Fixed at true; no config or cache value is read.
		return true;
	}
	
	/**
	 * 是否需要 切换账号按钮
	 * */
	public static boolean isNeedChangeAccountButton() {
		return true;
	}
	
	/**
	 * 添加反射调用方法：
	 * @return 返回反射后的结果
	 * */
	static Object invokePluginMethod(String pluginTag,String paramString, Class<?>[] arrayOfClass, final Object[] args) {
		PluginInterface pluginInterface = PluginManager.getDefault(null).findPlugin(pluginTag);
		final Object ret = pluginInterface.invoke(paramString, arrayOfClass,args);
		return ret;
	}
	
	
	/**
	 * Checks only that sApiHandler exists, not that SdkInitTask has finished.
	 */
	public static void checkInit() {
		if (sApiHandler == null) {
			throw new IllegalStateException("please invoke IdsZenvidex.initialize() first");
		}
	}
	
	
	public static void setCurrentActivity(final Activity activity) {
		
		LogUtil.d("IdsZenvidex", "setCurrentActivity invoke");
		
		checkInit();
		sApiHandler.post(new SetCurrentActivityTask(activity));
	}
	
	public static void setExtraObject(final Object obj) {}
	
	/**
	 * 保存区服及角色信息
	 * @param bundle
	 */
	public static void setExtraBundle(Bundle bundle) {
		
		// Runs on the calling thread without checkInit. Bundle.get yields null for an absent key,
		// and that null is what gets passed to put.
		IdsZenvidexCache.get().put("serverName", bundle.get("serverName"));
		IdsZenvidexCache.get().put("serverID", bundle.get("serverID"));
		IdsZenvidexCache.get().put("roleID", bundle.get("roleID"));
		IdsZenvidexCache.get().put("roleName", bundle.get("roleName"));
	}
	
	
	public static void charge(final Activity pActivity, final Map<Object, Object> params, final ChargeListener chargeListener) {
		checkInit();
		// The outcome reaches chargeListener from ShowChargeViewTask, not from this call.
		sApiHandler.post(new ShowChargeViewTask(chargeListener, params, pActivity));
	}
	
	public static void startPayByMethodId(final Activity pActivity, final Map<Object, Object> params, final ChargeListener paramChargeListener) {
		checkInit();
		sApiHandler.post(new PayByMethodIdTask(paramChargeListener, params, pActivity));
	}
	
	/**
	 * 是否仅计费一次;
	 * @param isChargeOnce true:如果传入true，超过限制后不再继续计费 ; false:如果传入false，超过计费次数后依然继续计费
	 */
	public static void setCharegeOnce(final boolean isChargeOnce) {
		checkInit();
		// Posted rather than applied at once, so the flag takes effect in queue order relative to
		// the charge calls posted before and after it.
		sApiHandler.post(new SetChargeOnceTask(isChargeOnce));
	}
	public static void getMultiChargePointConfig(
			final Map<String, Object> params,final IdsZenvidexCallBack callBack) {
		checkInit();
		sApiHandler.post(new MultiChargePointConfigTask(params, callBack));
	}
	public static void versionUpdateCheck(
			final Map<String, Object> params,final IdsZenvidexCallBack callBack) {
		
		// There is no checkInit here, so initialize must already have run. Before that,
		// sApiHandler is null and this line throws a NullPointerException instead of the
		// IllegalStateException. The same holds for updateVersion, getGameConfig, checkUpdate,
		// getWXRedPackageShareCount, getQQWXUserInfo and loginUnify.
		sApiHandler.post(new VersionUpdateCheckTask(params, callBack));
	}
	public static void updateVersion(
			final Map<String, Object> params,final IdsZenvidexCallBack callBack) {
		
		sApiHandler.post(new UpdateVersionTask(params, callBack));
	}
	
	public static void getGameConfig(final int channelType, final Map<String,String> credentials,final IdsZenvidexCallBack callBack) {
		
		sApiHandler.post(new GameConfigTask(channelType, credentials, callBack));
		
	}
	
	/**
	 * 获取渠道ID
	 * 
	 * @return ChannelID
	 */
	public static String getChannelId() {
		checkInit();
		// Read directly on the calling thread from the cache that initialize filled.
		return IdsZenvidexCache.get().getChannelId();
	}

	/**
	 * 返回微信授权登录状态：对于想要做预登录的游戏处理
	 * @return
	 */
	public static boolean isAuthorized(){
		checkInit();
		if (!sHasInitializingDone) {
			return false;
		}
		// A missing IsAuthorized entry reads as false; a present one is cast to Boolean, so it
		// must have been stored as a Boolean.
		return IdsZenvidexCache.get().get("IsAuthorized")==null?false:(Boolean)IdsZenvidexCache.get().get("IsAuthorized");
	}

	
	public static void onApplicationCreate(Context paramContext) {}

	public static void attachBaseContext(Context paramContext) {}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent paramIntent) {
		// Plugins are reached in two stages. findPlugin posts one PluginLifeCycleTask per listener
		// plugin, then the NoUi task is posted after them. On the single worker thread, every
		// plugin sees the event before NoUiActivityResultTask runs.
		findPlugin("onActivityResult", new Class<?>[] { int.class, int.class,
				Intent.class }, new Object[] { requestCode,
				resultCode, paramIntent });
		sApiHandler
				.post(new NoUiActivityResultTask(requestCode, resultCode, paramIntent));
	}

	public static void onNewIntent(Intent paramIntent) {
		findPlugin("onNewIntent", new Class<?>[] { Intent.class },
				new Object[] { paramIntent });
		sApiHandler.post(new NoUiNewIntentTask(paramIntent));
	}

	public static void onCreate(Activity paramActivity, Bundle paramBundle) {
		findPlugin("onCreate", new Class<?>[] { Activity.class, Bundle.class },
				new Object[] { paramActivity, paramBundle });
		
		sApiHandler.post(new NoUiCreateTask(paramActivity));
	}

	public static void onStart(Activity paramActivity) {
		// onStart, onSaveInstanceState and onRequestPermissionsResult only forward to plugins; no
		// NoUi task follows them.
		findPlugin("onStart", new Class[] { Activity.class },
				new Object[] { paramActivity });
	}

	public static void onRestart(Activity paramActivity) {
		findPlugin("onRestart", new Class[] { Activity.class },
				new Object[] { paramActivity });
		
		sApiHandler.post(new NoUiRestartTask(paramActivity));
	}

	public static void onResume(final Activity activity) {
		findPlugin("onResume", new Class<?>[] { Activity.class },
				new Object[] { activity });
        
        
        try{
        	// This dlog call runs at once on the calling thread, with the activity passed as a
        	// Context, while the plugin forwarding above is only queued. So dlog sees onResume
        	// before the listener plugins and NoUiResumeTask do.
        	invokePluginMethod("dlog", "onResume", new Class<?>[] {Context.class}, new Object[] {activity});
        	
        }catch (Exception e) {
        	LogUtil.d(TAG, "IdsZenvidex  onResume(activity) method  dlog->onResume fail Exception");
        }
        
        
		sApiHandler.post(new NoUiResumeTask(activity));
		
	}

	public static void onPause(final Activity activity) {
		findPlugin("onPause", new Class<?>[] { Activity.class },
				new Object[] { activity });
		
		
		 try{
		    // Same order as onResume: dlog is called inline, then NoUiPauseTask is queued after
		    // the posted plugin tasks.
		    invokePluginMethod("dlog", "onPause", new Class<?>[] {Context.class}, new Object[] {activity});
		 }catch (Exception e) {
			   LogUtil.d(TAG, "IdsZenvidex  onPause(activity) method  dlog->onPause fail Exception");
		 }
		 
		sApiHandler.post(new NoUiPauseTask(activity));
	}

	public static void onStop(Activity paramActivity) {
		findPlugin("onStop", new Class[] { Activity.class },
				new Object[] { paramActivity });
		
		sApiHandler.post(new NoUiStopTask(paramActivity));
		
	}

	public static void onDestroy(Activity paramActivity) {
		findPlugin("onDestroy", new Class<?>[] { Activity.class },
				new Object[] { paramActivity });
		
		sApiHandler.post(new NoUiDestroyTask(paramActivity));
	}

	public static void onSaveInstanceState(Activity paramActivity,
			Bundle paramBundle) {
		findPlugin("onSaveInstanceState", new Class[] { Activity.class,
				Bundle.class }, new Object[] { paramActivity, paramBundle });
	}

	public static void onRequestPermissionsResult(final Activity activity,
			final int requestCode, final String[] permissions,
			final int[] grantResults) {
		findPlugin("onRequestPermissionsResult", new Class<?>[] { Activity.class, int.class, String[].class, int[].class }, new Object[] {activity, requestCode, permissions, grantResults});
	}
	
	// 将生命周期事件分发给所有实现了 OnLifeCycleListener 的插件
	private static void findPlugin(String methodName, Class<?>[] paramsType, Object[] params) {
		// findAllPlugins is already filtered by OnLifeCycleListener, and the instanceof check
		// skips any result that does not implement it. Every plugin gets its own task that shares
		// the same paramsType and params arrays.
		for(PluginInterface p : PluginManager.getDefault(null).findAllPlugins(OnLifeCycleListener.class)) {
			if(p instanceof OnLifeCycleListener)
			sApiHandler.post(new PluginLifeCycleTask(p, methodName, paramsType, params));
		}
		
	}
	
	public static void sendWeixinMessage(WeixinMessage weixinMessage, CallBack callback) {
		checkInit();
		// A null message is rejected on the caller's thread before anything is posted.
		if (weixinMessage == null) {
			throw new NullPointerException("WeixinMessage should not be null");
		}
		
		sApiHandler.post(new SendWeixinMessageTask(weixinMessage, callback));
	}

	/**
	 * 分享到QQ
	 * @param qqShareMessage QQShareMessage分享消息
	 */
	public static void sendQQShareMessage(Activity activity, QQShareMessage qqShareMessage) {
		
		checkInit();
		
		// This overload posts SendQQShareNoCallbackTask; the three-argument one posts
		// SendQQShareTask and passes cb.
		sApiHandler.post(new SendQQShareNoCallbackTask(qqShareMessage, activity));
		
	}
	
	/**
	 * 分享到QQ
	 * @param activity 当前的Activity
	 * @param qqShareMessage QQShareMessage分享消息
	 * @param cb 分享回调
	 */
	public static void sendQQShareMessage(Activity activity, QQShareMessage qqShareMessage, CallBack cb) {
		
		checkInit();
		
		sApiHandler.post(new SendQQShareTask(qqShareMessage, activity, cb));
		
	}
	
	public static void checkUpdate(final Map<String, Object> params,final IdsZenvidexCallBack callback) {
		
		sApiHandler.post(new CheckUpdateTask(params, callback));
	}
	
	@Deprecated
	public static void sendWeixinMessage(int msgType, String msgText, Map<String, Object> params, CallBack callback) {
		checkInit();
		sApiHandler.post(new SendWeixinTemplateTask(msgType, msgText, params, callback));
	}
	
	public static boolean isWeixinTimelineSupported() {
		checkInit();
		// Same gating as isWXAppInstalled: checkInit throws before initialize, and the result is
		// false until sHasInitializingDone is true.
		if (!sHasInitializingDone) {
			return false;
		}
		WeixinInterface pWeixinInterface = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
		return pWeixinInterface.isWeixinTimelineSupported();
		
	}
	
	public static void sendWXRedPackageMessage(int msgType, int timeShareType, CallBack callback) {
		checkInit();
		sApiHandler.post(new SendWxRedPackageTask(msgType, timeShareType, callback));
	}
	
	public static void getWXRedPackageShareCount(final IdsZenvidexCallBack callBack) {
		
		sApiHandler.post(new WxRedPackageShareCountTask(callBack));
	}
	
	@Deprecated
	public static void sendWeixinMessage(int shareType) {
		checkInit();
		sApiHandler.post(new SendWeixinShareTypeTask(shareType));
	}
	
	@Deprecated
	public static void sendWeixinMessage(WeixinMessage weixinMessage) {
		checkInit();
		if (weixinMessage == null) {
			throw new NullPointerException("WeixinMessage should not be null");
		}
		sApiHandler.post(new SendWeixinMessageNoCallbackTask(weixinMessage));
	}
	
	public static class WeixinMessage {
		
		public static final int TYPE_TEXT = 1;
		public static final int TYPE_IMAGE = 2;
		public static final int TYPE_URL = 3;

		public static final int SHARE_TYPE_TIMELINE = 1;
		public static final int SHARE_TYPE_FRIENDS = 2;


		public String msgTitle;
        public byte[] image;
		public String msgDescription;
		public Map<String, Object> extras;
		/**
		 * msgType and msgShareType start at -1, a value none of the TYPE_ or SHARE_TYPE_ constants
		 * use, so an unset field can be told apart.
		 */
		public int msgType = -1;

		public String fieldText;// 文本
		public String thumbImage;// 缩略图的本地路径
		public String thumbImageUrl;
		public String webUrl;// 网页路径
		public int msgShareType = -1;
		//是否使用默认模式
		public boolean isUserDefaultModule=false;
		public boolean isAuthorize;
	}
	
	/**
	 * 
	 * @Description: 应用中的回调接口都会通过此接口提供。
	 */
	public static abstract class CallBack {

		//发送成功，并有返回结果
		public void onSucceed(String result) {
			
		}
		/**
		 * onSucceed(String) has an empty default body, so a subclass has to implement only the
		 * three abstract methods.
		 */
		public abstract void onSucceed();

        //取消
		public abstract void onCancle(String error);
		
		//发送失败
		public abstract void onFailed(String error);
	}

	public static abstract class QuestionCallBack {
		public abstract void onSuccess(QuestionInfo info);

		public abstract void onCancle(String error);

		public abstract void onFailed(String error);
	}
	/**
	 * Expects getRawMessage to be a JSONArray of JSONObjects, each holding every key read below as
	 * a value getString accepts.
	 */
	static void assembleQuestionInfo(PluginResult result,final QuestionCallBack callback) {
		
		try {
			// One QuestionInfo is reused across the loop, so each element overwrites the previous
			// fields. A two-element array yields the second element's values, and an empty array
			// yields a QuestionInfo whose fields were never set.
			QuestionInfo info = new QuestionInfo();
			Object obj = result.getRawMessage();
			LogUtil.d(TAG, "------------" + result.getRawMessage());
			JSONArray ja = (JSONArray) obj;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject json = (JSONObject) ja.get(i);
				info.aid = json.getString("aid");
				info.app_id = json.getString("app_id");
				info.area_server = json.getString("area_server");
				info.channel = json.getString("channel");
				info.create_by = json.getString("create_by");
				info.created_date = json.getString("created_date");
				info.deleted = json.getString("deleted");
				info.display_order = json.getString("display_order");
				info.end_time = json.getString("end_time");
				info.event_ext = json.getString("event_ext");
				info.event_name = json.getString("event_name");
				info.event_position = json.getString("event_position");
				info.id = json.getString("id");
				info.last_update_by = json.getString("last_update_by");
				info.last_updated_date = json.getString("last_updated_date");
				info.platform = json.getString("platform");
				info.province = json.getString("province");
				info.remark = json.getString("remark");
				info.sim_type = json.getString("sim_type");
				info.start_time = json.getString("start_time");
				info.status = json.getString("status");
				info.switch_type = json.getString("switch_type");
				info.version = json.getString("version");
				info.version_mix = json.getString("version_mix");
			}
			// onSuccess is inside the try, so an exception thrown by the callback itself also ends
			// in onFailed.
			callback.onSuccess(info);
			
		} catch (Exception e) {
           LogUtil.printStackTrace(e);
           // Any cast or missing-key failure lands here; String.valueOf turns a null exception
           // message into the text "null".
           callback.onFailed(String.valueOf(e.getMessage()));
		}
	}
	public static abstract class ChargeListener {
		public abstract void onSuccess(String strResponse, String orderId);

		public abstract void onCancel();

		public abstract void onFailed(int reason, String msg);
	}

	public static interface OrderCallback {
		public void onOrderStatusGot(ArrayList<OrderInfo> ordersId);

		public void onOrderStatusGotFailed(String reason);
	}
	
	public static class OrderInfo {
		public enum OrderStatus {
			/**
			 * The int given to each constant is accepted but not stored, so only ordinal or name
			 * can be read back. WAITING has ordinal 2 even though its argument is 3.
			 */
			OK(0), FAILED(1), WAITING(3);
			OrderStatus(int value) {
			}
		};

		public String orderId;
		public OrderStatus status;
	}
	
	public static abstract class IdsZenvidexCallBack {

		public abstract void onSucceeded(String result);
        
		public abstract void onFailed(String error);
		
	}
	
	public interface VerifyCodeCallback {

		/**
		 * onReslut receives one of these two codes as its first argument.
		 */
		int RESULT_SUCCESS = 0;
		int RESULT_ERROR = 1;

		/**
		 * 回调onReslut()，第一个参数为错误码，第二个参数为返回的数据，
		 * 
		 * @param resultCode
		 *            VerifyCodeCallback.RESULT_SUCCESS表示正常返回数据，
		 *            VerifyCodeCallback.RESULT_ERROR表示发生错误。
		 * @param data
		 *            resultCode == RESULT_SUCCESS时，data是返回给游戏的信息。
		 *            resultCode == RESULT_ERROR表示data是错误信息提示字符串
		 */
		void onReslut(int resultCode, Object data);

	}
	
	public interface UserCallback {
		
		public void ononComplete(String json);
		  
	}
	

	
	public interface IdsSingleCallback{
		public void onCallback(String result);
	}


	public interface QueryListener {
		/**
		 * 回调
		 * 
		 */
		public void onCallback(Object obj);
	}
	
	public interface OnCallBack {
		public void onComplete();
	}


	/**
	 * A non-static inner class, so creating a User needs an enclosing IdsZenvidex instance.
	 */
	public class User {
		public String userID;
		public String username;
		public String avatarUrl;
	}
	

	public   interface ActivationListener {
		/**
		 * 激活码激活成功
		 * */
		public void onSucceed(String result);

		/**
		 * 激活码激活失败
		 * */
		public void onFail(String errorMsg);

	}

	public static class NoSuchFunctionException extends Exception {
		private static final long serialVersionUID = 1L;

		public NoSuchFunctionException() {
		}

		public NoSuchFunctionException(String message) {
			super(message);
		}
	}

	/**
	 * The result arrives through callback.onReslut from GetVerifyCodeTask.
	 */
	public static void getVerifyCode(final VerifyCodeCallback callback) {
		checkInit();
		
		sApiHandler.post(new GetVerifyCodeTask(callback));
		
	}
	
	
	/**
	 * 获取用户信息
	 * 
	 * @param callback
	 * @deprecated
	 */
	@Deprecated
	public static void getQQWXUserInfo(final DorriBex.IxlavikCallback callback) {
	
		sApiHandler.post(new QqWxUserInfoTask(callback));
		
	}
	
	
	public static class ShareMessage{
		/**文本消息*/
		public static final int MESSAGE_TYPE_TXT=1;
		/**图片消息*/
		public static final int MESSAGE_TYPE_IMAGE=2;
		/**网页消息*/
		public static final int MESSAGE_TYPE_URL=3;
		
		public String title;
		public String url;
		public String text;
		public int messageType;
		public byte[] image;
		
	}
	/**
	 * 调用系统的分享功能
	 * @param activity 当前的Activity
	 * @param shareMessage 分享内容
	 * @param callBack 分享回调
	 */
	public static void shareMessage(Activity activity, ShareMessage shareMessage,CallBack callBack) {
		
		//add for ids statistic share
		PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[]{String.class, String.class, String.class}, new Object[]{"LDSDK_StartShareLog", "", ""});
		// The share view runs on the Activity's UI thread through runOnUiThread, not on
		// sApiHandler. The dlog CustomEvent above is invoked first, inline and outside any
		// try/catch, so an exception there propagates before the share task is queued.
		activity.runOnUiThread(new ShowShareViewTask(activity,shareMessage,callBack));
	}
	
	public static void showQuestionnaireView(final Activity ctx,final String questionnaireId,final  QuestionCallBack callback) {
		// The handler turns plugin results into calls on callback, but it is only handed over if
		// the reflective call below gets that far.
		PluginResultHandler handler = new QuestionnaireViewResultHandler(callback);
		
		try {
			// QuestionnaireView is resolved by name at run time, and a new instance is made with
			// its no-argument constructor on every call. Each reflection failure is only logged,
			// and callback hears nothing.
			Class<?> clazz = Class.forName("com.ixlavik.zenvidex.plugin.question.QuestionnaireView");
			Object obj = clazz.newInstance();
			Method method = clazz.getMethod("showQuestionnaireView", Activity.class,String.class,PluginResultHandler.class);
			method.invoke(obj, ctx,questionnaireId, handler);
		} catch (ClassNotFoundException e) {
			LogUtil.printStackTrace(e);
		} catch (InstantiationException e) {
			LogUtil.printStackTrace(e);
		} catch (NoSuchMethodException e) {
			LogUtil.printStackTrace(e);
		} catch (IllegalAccessException e) {
			LogUtil.printStackTrace(e);
		} catch (IllegalArgumentException e) {
			LogUtil.printStackTrace(e);
		} catch (InvocationTargetException e) {
			LogUtil.printStackTrace(e);
		}
		

	}

	public static void isShowQuestionnaireView(final Activity ctx,final QuestionCallBack callback) {
		PluginResultHandler handler = new QuestionnaireCheckResultHandler(callback);

		try {
			Class<?> clazz = Class.forName("com.ixlavik.zenvidex.plugin.question.QuestionnaireView");
			Object obj = clazz.newInstance();
			Method method = clazz.getMethod("isShowQuestionnaireView",Activity.class, PluginResultHandler.class);
			method.invoke(obj, ctx, handler);
		} catch (Exception e) {
			e.printStackTrace();
		} 

	
		
	}
	
	/**
	 * 显示激活码view
	 * @param ctx
	 * @param listener
	 */
	private static void showActivationView(Activity ctx, final ActivationListener listener){
		PluginResultHandler handler = new ActivationResultHandler(listener);
		
		
		try {
			Class<?> clazz = Class.forName("com.ixlavik.zenvidex.plugin.activationcode.ActivationManager");
			Object obj = clazz.newInstance();
			// getMethod needs the exact declared parameter types, so the target must be declared
			// with Context and PluginResultHandler; the Activity passed in is accepted as a
			// Context.
			Method method = clazz.getMethod("showActivationView", 
					Context.class,PluginResultHandler.class);
			method.invoke(obj, ctx,handler);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
	}
	
	public static class SinaMessage {
		
		public static final int TYPE_TEXT = 0;
		public static final int TYPE_IMAGE = 1;
		public static final int TYPE_URL = 2;
		
		public SinaMessage() {
		}
		/**
		 * Here TYPE_ constants start at 0, unlike the 1-based WeixinMessage types; msgShareType
		 * starts at -1 to mark it as unset.
		 */
		public int msgShareType = -1;
		public String text;
		public Bitmap image;
		public String webpareTitle;
		public String webpageUrl;
		public String webpareDes;
		
	}
	
	public static void sendSinaMessage(SinaMessage message,final CallBack callback) {
		
		checkInit();
		if (message == null) {
			// As with the Weixin sender, a null message is rejected on the caller's thread before
			// any task is posted.
			throw new NullPointerException("SinaMessage should not be null");
		}
		sApiHandler.post(new SendSinaMessageTask(message,callback));
	}

	public static boolean isLeYi(){
		
		String leyiString = (String)IdsZenvidexCache.get().getParamsValue("isLeYi");
		Log.e(TAG, "leyiString?"+leyiString);
		// Only the exact string "true" counts. The cast requires the stored param to be a String
		// or null, and both outcomes are logged at error level on every call.
		if(leyiString!=null&&"true".equals(leyiString)){
			Log.e(TAG, "isLeYi?"+true);
			return true;
		}
		
		return false;
	}
	
	//cached to avoid every func call findPlugin
	static UnifyLoginInterface getUnifyLoginInterface(){
		// The plugin is chosen once, by isLeYi at the first call, and then reused, so a later
		// change of the isLeYi param has no effect. If findPlugin yields null, the field stays
		// null and the lookup is repeated on the next call.
		if(cachedUnifyLoginInterface == null){
			if(isLeYi()){
				cachedUnifyLoginInterface = (UnifyLoginInterface)PluginManager.getDefault(null).findPlugin("unifylylogin");
			}else{
				cachedUnifyLoginInterface = (UnifyLoginInterface)PluginManager.getDefault(null).findPlugin("unifylogin");
			}
		}
		return cachedUnifyLoginInterface;
	}
	
	private static UnifyLoginInterface cachedUnifyLoginInterface = null;
	
	/**
	 * 外部调用统一入口
	 * @param activity
	 * @param tag	第三方登录分发标记
	 * @param extras	登录额外参数
	 */
	public static void loginUnify(Activity activity, int tag,
			HashMap<String, Object> extras) {
		// Posted to the worker thread; tag picks which third-party login UnifyLoginTask uses, with
		// extras passed through.
		sApiHandler.post(new UnifyLoginTask(activity, extras, tag));
	}
	
	/**
	 * 获取验证码
	 * @param activity
	 * @param mobile 手机号码
	 * @param t 验证码类型
	 * @param callback
	 */
	public static void getVerificationCodeUnify(Activity activity, String mobile, final String t, final IdsZenvidexCallBack callback) {
		// tt is used only in the log line; ""+t turns a null type into the text "null" there,
		// while the plugin still receives t itself.
		final String tt = ""+t;
		Log.e(TAG, "getVerificationCodeUnify verifycodeType"+tt);
		try{
		// Unify calls like this one go to the plugin on the caller's thread rather than being
		// posted. Any exception, including a failed cast or a null plugin, is logged, and the
		// callback is never called.
		getUnifyLoginInterface().getVerificationCodeUnify(activity, mobile, t, 
				new VerificationCodeResultHandler(callback));
		
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void showBindPhoneDialogUnify( Activity activity, final IdsZenvidexCallBack callback) {
		
		try{
			getUnifyLoginInterface().showBindPhoneDialog(activity, new BindPhoneDialogResultHandler(callback));
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void setModifyUserInfoListener(final ModifyUserInfoListener listener) {
		Log.d(TAG, "setModifyUserInfoListener ");
		
		try{
		// Each call wraps the listener in a fresh ModifyUserInfoResultHandler before handing it to
		// the plugin.
		getUnifyLoginInterface().setModifyUserInfoListener(new ModifyUserInfoResultHandler(listener));
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	
		
	}
	
	/**
	 * 绑定手机
	 * @param activity
	 * @param param
	 * @param callback
	 */
	public static void bindPhoneUnify(Activity activity, HashMap<String, Object> param, IdsZenvidexCallBack callback) {
		
		
		try{
		getUnifyLoginInterface().bindPhone(activity, param, new BindPhoneResultHandler(callback));
		
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	
	/**
	 * 验证原手机号码
	 * @param activity
	 * @param param
	 * @param callback
	 */
	public static void verifyOldPhoneUnify(Activity activity, HashMap<String, Object> param, IdsZenvidexCallBack callback) {
		try{
			
			getUnifyLoginInterface().verifyOldPhone(activity, param, new VerifyOldPhoneResultHandler(callback));
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
	}
	
	/**
	 * 替换新手机号码时可调用此接口
	 * @param activity
	 * @param param
	 * @param callback
	 */
	public static void replacePhoneUnify(Activity activity, HashMap<String, Object> param, IdsZenvidexCallBack callback) {
		try{
			
			getUnifyLoginInterface().replacePhone(activity, param, new ReplacePhoneResultHandler(callback));
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	/**
	 * 调用实名验证窗
	 */
	public static void verifyIDViewUnify(Activity activity, final IdsZenvidexCallBack callback) {
		VerifyIdViewResultHandler resultBlock = new VerifyIdViewResultHandler(callback);
		try{
			getUnifyLoginInterface().verifyIDViewUnify(activity, resultBlock);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	/**
	 * 效验实名验查能否通过
	 * @param activity
	 * @param param
	 * @param callback
	 */
	public static void verifyIDUnify(Activity activity, HashMap<String, Object> param,  final IdsZenvidexCallBack callback) {
		VerifyIdResultHandler resultBlock = new VerifyIdResultHandler(callback);
		try{
			getUnifyLoginInterface().verifyID(activity, param, resultBlock);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void showUserCenterUnify(Activity activity) {
		
		try{
		// No caller callback is taken here; the handler is built without arguments.
		UserCenterLoginHandler thisLoginBlock = new UserCenterLoginHandler();

		getUnifyLoginInterface().showUserCenterUnify(activity, thisLoginBlock);
		
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void switchAccountUnify(Activity activity) {
		checkInit();
		// Unlike most unify calls, this one passes checkInit and runs later on the worker thread.
		sApiHandler.post(new SwitchAccountTask(activity));
		
	}
	
	public static void logoutUnify(Activity activity) {
		// LogoutResultHandler takes no arguments, so no callback supplied here receives the
		// outcome.
		LogoutResultHandler logoutListener = new LogoutResultHandler();
		try{
			getUnifyLoginInterface().logoutUnify(activity, logoutListener);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void setPasswordUnify(Activity activity, HashMap<String, Object> param, IdsZenvidexCallBack callback) {
		try{
			
			getUnifyLoginInterface().setPassword(activity, param, new SetPasswordResultHandler(callback));
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	public static void showAlertPopUpUnify(Activity activity, final IdsZenvidexCallBack callback) {
		try{
			getUnifyLoginInterface().showAlertPopUpUnify(activity, new AlertPopUpResultHandler(callback));
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void setThirdLoginButtonHideUnify(int hide) {
		try{
			// The hide value is forwarded as is; this method applies no range check.
			getUnifyLoginInterface().setThirdLoginButtonHide(hide);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void getUserAccountUnify(Activity activity, final UnifyLoginInfoListener listener) {
		try{
			getUnifyLoginInterface().getUserAccountUnify(activity, new UserAccountResultHandler(listener));
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
	}
	
	public static void showUserAgreementViewUnify(Activity activity, IdsZenvidexCallBack callback) {
		try{
			getUnifyLoginInterface().showUserAgreementViewUnify(activity, new UserAgreementResultHandler(callback));
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
	}
	
	public static void setUserdataTypeUnify(int userdataType){
		try{
			getUnifyLoginInterface().setUserdataTypeUnify(userdataType);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	
	public static void setmUserTaskCallback(Activity activity, final IdsZenvidexCallBack callback){
		try{
			
			getUnifyLoginInterface().setmUserTaskCallback(activity, new UserTaskResultHandler(callback));
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
	}
	
	public static interface ModifyUserInfoListener {
		
		public void modifyUserInfo(UnifyUserInfo info, int flag);
		
		} 

	public static abstract class UnifyLoginInfoListener {
		/**
		 * 成功返回用户基本信息
		 * @param userInfo
		 */
		public abstract void onSuccess(UnifyUserInfo userInfo);

		/**
		 * 失败
		 */
		public abstract void onFailed(String errResult);


	}
	
	public static class QQShareMessage {
		/**
		 * The type constants 1, 5 and 6 are not contiguous. msgType starts at -1, which matches
		 * none of them, and shareTo starts at 0, equal to SHARE_TO_QQ_FLAG_DEFAULT.
		 */
		public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0;
		public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
		public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
		public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
		public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;

		public String gamePlayerId;
		public String msgAppName;
		public byte[] msgImage;
		public String msgImgLocalPath;
		public String msgImgUrl;
		public String msgSummary;
		public String msgTargetUrl;
		public String msgTitle;
		public String templetIdentifier;
		public int msgType = -1;
		public int shareTo = 0;
	}

}
