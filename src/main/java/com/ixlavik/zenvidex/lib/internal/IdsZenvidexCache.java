/*
 * Holds process-wide SDK state in one instance created by get(Context): a lock-guarded key/value
 * map, token and User-Agent fields, channel parameters and the activities the app has registered.
 * Values go into the map through put() and only reach the typed getters after commit() copies them
 * into fields. The constructor initializes BasicConfig and Channel before building the two
 * User-Agent strings, because building them reads and writes stored channel settings. Activities
 * registered through setCurrentActivity are finished by destroyActivitiesAndExit, which then
 * schedules a kill of the process on the main looper.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.zalrivio.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.UDIDUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SDK 运行时信息的缓存（令牌、User-Agent、渠道参数等）
 */
public class IdsZenvidexCache {

	private static final String TAG = "IdsZenvidexCache";

	public static final String KEY_API_TOKEN = "access_token";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_CONSUMER_KEY = "consumer_key";
	public static final String KEY_CONSUMER_SECRET = "consumer_secret";
	public static final String KEY_TOKEN_SECRET = "token_secret";
	public static final String KEY_TOKEN_READY = "is_token_ready";
	public static final String KEY_OPENID = "open_id";
	public static final String KEY_USER_AGENT = "user_agent";
	public static final String CHANNEL_PARAMS = "channel_params";
	public static final String KEY_HWUSER_AGENT = "hwuser_agent";
	public static final String KEY_IS_LEYI = "isLeYi";
	public static final String KEY_USER_PROPERTY = "userProperty";
	public static final String KEY_NEW_UDID = "nudid";
	private static final String KEY_OLD_UDID = "udid";
	public static final String KEY_PAY_MATE = "p_meta";
	public static final String KEY_PLATFORM = "platform";
	
	public static final String PLATFORM_WEIXIN = "weixin";
	public static final String PLATFORM_SINA = "sina";
	public static final String PLATFORM_QQ = "qq";

	/**
	 * Guards writes to mValues and every read and write of the committed fields below; get(String)
	 * reads the map without taking it.
	 */
	private ReentrantLock mLock = new ReentrantLock();
	private String mConsumerKey;
	private String mConsumerSecret;
	private String mAccessToken;
	private String mTokenSecret;
	private boolean mTokenReady;
	/**
	 * Staging map: a value written with put is not returned by the typed getters until commit
	 * copies it into its field.
	 */
	private HashMap<String, Object> mValues = new HashMap<String, Object>();
	// 渠道参数
	private HashMap<String, Object> params = null;
	private String mUserAgent = null;
	private String mHWUserAgent = null;

	/**
	 * Volatile so that the double-checked creation in get(Context) hands other threads a fully
	 * constructed instance.
	 */
	private static volatile IdsZenvidexCache sCache;

	private Context mAppContext;

	/**
	 * Weak references let the activities be garbage collected even while this instance still
	 * refers to them.
	 */
	private WeakReference<Activity> mCurrActivityRef;
	/**
	 * Gets one entry for every setCurrentActivity call, in call order, so the same activity can
	 * appear more than once.
	 */
	private LinkedList<WeakReference<Activity>> mActivities;

	/**
	 * Steps run in order: resetChannelId, called from initUserAgent, needs BasicConfig and
	 * Channel's context, and initUserAgent stores the device ids before initUserHWAgent runs.
	 */
	private IdsZenvidexCache(Context appContext) {
		mAppContext = appContext;
		// 初始化基础存储
		BasicConfig.init(mAppContext);
		Channel.init(mAppContext);

		initUserAgent(mAppContext);
		initUserHWAgent(mAppContext);
	}
	
	/**
	 * Lock object used only while the instance is first created.
	 */
	private static final byte[] SYNC = new byte[0];	
	/**
	 * 在调用该方法之前需要调用 {@link #get(Context)}
	 * @return
	 */
	public static IdsZenvidexCache get() {
		// Fails fast instead of returning null when no instance has been created yet.
		if (null == sCache) {
			throw new RuntimeException("get(Context) never called");
		}
		return sCache;
	}
	
	/**
	 * 获得实例
	 * 
	 * 
	 * @param context
	 * @return
	 */
	public static IdsZenvidexCache get(Context context) {
		// Only the first call's context is used; contexts passed on later calls are ignored.
		if (null == sCache) {
			synchronized (SYNC) {
				if (null == sCache) {
					// The application context is kept rather than the caller's context, so the
					// instance does not hold on to an activity.
					sCache = new IdsZenvidexCache(context.getApplicationContext());
				}
			}
		}
		return sCache;
	}
    
	public Context getApplicationContext() {
		return mAppContext;
	}

	public void put(String key, Object value) {
		try {
			mLock.lock();
			mValues.put(key, value);
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Reads the staging map without the lock, so it can see values that were put but not yet
	 * committed.
	 */
	public Object get(String key) {
		return mValues.get(key);
	}

	/**
	 * Keys missing from the map become null in their fields; a value of the wrong type makes its
	 * cast throw ClassCastException, and that commit stops partway.
	 */
	public void commit() {
		try {
			mLock.lock();
			mConsumerKey = (String) mValues.get(KEY_CONSUMER_KEY);
			mConsumerSecret = (String) mValues.get(KEY_CONSUMER_SECRET);
			mAccessToken = (String) mValues.get(KEY_ACCESS_TOKEN);
			mTokenSecret = (String) mValues.get(KEY_TOKEN_SECRET);
			Boolean isTokenReady = (Boolean) mValues.get(KEY_TOKEN_READY);
			// An absent token-ready flag counts as false.
			mTokenReady = isTokenReady == null ? false : isTokenReady;
			mUserAgent = (String) mValues.get(KEY_USER_AGENT);
			mHWUserAgent = (String) mValues.get(KEY_HWUSER_AGENT);
			// Replaces whatever setParams stored earlier with the map under CHANNEL_PARAMS, or
			// with null if that key is unset.
			params = (HashMap<String, Object>) mValues.get(CHANNEL_PARAMS);
		} finally {
			mLock.unlock();
		}
	}

	public String getConsumerKey() {
		try {
			mLock.lock();
			return mConsumerKey;
		} finally {
			mLock.unlock();
		}
	}

	public String getConsumerSecret() {
		try {
			mLock.lock();
			return mConsumerSecret;
		} finally {
			mLock.unlock();
		}
	}

	public String getAccessToken() {
		try {
			mLock.lock();
			return mAccessToken;
		} finally {
			mLock.unlock();
		}
	}

	public String getTokenSecret() {
		try {
			mLock.lock();
			return mTokenSecret;
		} finally {
			mLock.unlock();
		}
	}

	public boolean isTokenReady() {
		try {
			mLock.lock();
			return mTokenReady;
		} finally {
			mLock.unlock();
		}
	}

	public String getUserAgent() {
		try {
			mLock.lock();
			return mUserAgent;
		} finally {
			mLock.unlock();
		}
	}

	public String getOldUDID() {
		return (String) get(KEY_OLD_UDID);
	}
	
	public String getNewUDID() {
		return (String) get(KEY_NEW_UDID);
	}
	
	public String getChannelId() {

		// With a non-empty channel_from, the game-center id saved by resetChannelId on first
		// launch takes priority; for example, channel_from "3" with a stored id returns that
		// stored id.
		String channel_from = ResourceLoader.getDefault(mAppContext).getConfig(Channel.CHANNEL_FROM);
		if(!TextUtils.isEmpty(channel_from)){
			String gc_channel_id = BasicConfig.getString(Channel.GAME_CENTER_CHANNEL_ID);
			if (gc_channel_id != null) {
				LogUtil.d(TAG, "getChannelId channelId = " + gc_channel_id);
				return gc_channel_id;
			}
		}
		
		// Otherwise the channel_id entry from the resource config is returned.
		String channelId = ResourceLoader.getDefault(mAppContext).getConfig("channel_id");
		if (!IdsZenvidexConfig.isOnlineGame()) {
			return channelId;
		}

		return channelId;
	}
	
	public String getConfig(String key) {
		return ResourceLoader.getDefault(mAppContext).getConfig(key);
	}

	public String getSdkVersion() {
		return ResourceLoader.getDefault(mAppContext).getConfig("sdk_version");
	}
	
	private void initUserAgent(Context context) {
		
		// Runs first so that any game-center channel id is already stored when getChannelId is
		// read into the User-Agent below.
		Channel.resetChannelId();
		
		String oldUDID = ContextUtil.getUUID(mAppContext);
		String udid = UDIDUtil.getUdid(mAppContext);
		
		// cudid 为 true 时改用配置中的 nudid
		if(ResourceLoader.getDefault(context).getConfig("cudid").equals("true")){
			// With cudid set to "true", the configured nudid replaces the generated udid, both in
			// the User-Agent and in the value stored under KEY_NEW_UDID.
			udid = ResourceLoader.getDefault(context).getConfig("nudid");
		}
		
		StringBuilder userAgentBuilder = new StringBuilder(256);
		// Builds "SkyNet/2.0(key:value;key:value;...)"; each field is appended as a key:value
		// pair, with semicolons between pairs.
		userAgentBuilder.append("SkyNet/").append("2.0")
				.append("(").append("android:").append(Build.VERSION.RELEASE)
				.append(";channel:").append(getChannelId())
				.append(";udid:").append(udid)
				.append(";app_version:").append(ContextUtil.getVersionName(mAppContext))
				.append(";package:").append(mAppContext.getPackageName())
				.append(";sdk_version:").append(getSdkVersion())
				.append(";network_type:").append(ContextUtil.getNetworkType(mAppContext)).append(";game_version:")
				.append(getConfig("game_version"))
				.append(";sim_type:").append(ContextUtil.getSimCardType(mAppContext))
                .append(";platform:").append("1")
				.append(";imei:").append(ContextUtil.getDeviceId(mAppContext))
				.append(";device_brand:").append(Build.BRAND)
				.append(";device_model:").append(Build.MODEL)
				.append(";resolution:").append(ContextUtil.getResolutionAsString(mAppContext))
				.append(";lang:").append(Utils.getLanguage())
				.append(";cpu_freq:").append(ContextUtil.getCpuFre())
				.append(";game_name:");
		// The app label is URL-encoded so that characters such as ';' or ')' cannot break the
		// key:value format; the following ";encoded:true" marks this.
		userAgentBuilder.append(URLEncoder.encode(ContextUtil.getLabel(mAppContext)));
		userAgentBuilder.append(";encoded:true")
				.append(")");
		
		if (IdsZenvidexConfig.DEBUG_VERSION) {
			Log.i(TAG, "User-Agent:" + userAgentBuilder.toString());
		}
		// The ids and the User-Agent are only staged by put; the commit below is what makes
		// getUserAgent return the new value.
		put(IdsZenvidexCache.KEY_OLD_UDID, oldUDID);
		put(IdsZenvidexCache.KEY_NEW_UDID, udid);
		put(IdsZenvidexCache.KEY_USER_AGENT, userAgentBuilder.toString());
		commit();
	}
	
	public void onPause(Activity activity) {
	}
	
	public Activity getCurrentActivity() {
		Activity activity = null;
		
		if (mCurrActivityRef != null) {
			activity = mCurrActivityRef.get();
		}
		
		return activity;
	}
	
	/**
	 * A null argument is rejected before any state changes; the previous reference is cleared,
	 * which does not affect the previous activity itself.
	 */
	public void setCurrentActivity(Activity activity) {
		if (activity == null) {
			throw new NullPointerException("null passed to setCurrentActivity(Activity)");
		}
		if (mCurrActivityRef != null) {
			mCurrActivityRef.clear();
		}
		mCurrActivityRef = new WeakReference<Activity>(activity);
		if (mActivities == null) {
			mActivities = new LinkedList<WeakReference<Activity>>();
		}
		mActivities.add(new WeakReference<Activity>(activity));
	}
	
	/**
	 * Lower bound, in milliseconds, for the delay before the process is killed.
	 */
	private static final long DEFAULT_EXIT_DELAY = 1500;
	
	/**
	 * Bound to the main looper, so the kill runs on the main thread whichever thread asked for it.
	 */
	private static Handler sDestroyHandler = new DestroyHandler(Looper.getMainLooper());
	
	// 收到消息时结束当前进程
	private static class DestroyHandler extends Handler {
		
		DestroyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Any message ends the process; the message content is ignored.
			Process.killProcess(Process.myPid());
		}
		
	}
	
	public void destroyActivitiesAndExit(long delayMillis) {
		if (mActivities != null) {
			// Walks from the newest registration to the oldest, skipping activities that have
			// already been collected.
			for (int i = mActivities.size() - 1; i >= 0; i--) {
				WeakReference<Activity> activity = mActivities.get(i);
				Activity a = activity.get();
				if (a != null) {
					a.finish();
				}
			}
			mActivities.clear();
		}
		
		// Clamps the delay to at least 1500 ms: a request of 500 becomes 1500, while 3000 stays
		// 3000.
		if (delayMillis <= DEFAULT_EXIT_DELAY) {
			delayMillis = DEFAULT_EXIT_DELAY;
		}
		sDestroyHandler.sendEmptyMessageDelayed(0, delayMillis);
	}
	
	public boolean isDestroyingSelf() {
		// True from a destroyActivitiesAndExit call until the scheduled kill runs.
		return sDestroyHandler.hasMessages(0);
	}
	
	/**
	 * Get the params
	 * @return the params
	 */
	public HashMap<String, Object> getParams() {
		return params;
	}

	/**
	 * Set the params to params
	 * @param params the params to set
	 */
	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

	/**
	 * 从渠道参数中取值，渠道参数中没有时读取配置
	 * @param key
	 * @return
	 *
	 */
	public Object getParamsValue(String key){
		// Goes through the singleton rather than this; since the constructor is private, that is
		// the same instance.
		HashMap<String, Object> hashMap = get().getParams();
		if(hashMap == null){
			// With no params map set, returns null without falling back to the config.
			return null;
		}else {
			Object value = hashMap.get(key);
			if(value == null){
				// A key that is missing or maps to null falls back to the resource config; for
				// example, params without "foo" returns getConfig("foo").
				return get().getConfig(key);
			}
			return value;
		}
	}
	
	private void initUserHWAgent(Context context) {		
		StringBuilder userAgentBuilder = new StringBuilder(256);
		// Second User-Agent in the same key:value format, with a fixed app_id and local time and
		// without device ids; its commit re-copies every field from the map.
		userAgentBuilder.append("DearmSky/").append("1.0")
				.append("(").append("android:").append(Build.VERSION.RELEASE)
				.append(";app_id:").append("123456789") // TODO app_id
				.append(";channel:").append(getChannelId())
				.append(";app_version:").append(ContextUtil.getVersionName(mAppContext))
				.append(";package:").append(mAppContext.getPackageName())
				.append(";sdk_version:").append(getSdkVersion())
				.append(";network_type:").append(ContextUtil.getNetworkType(mAppContext))
				.append(";device_brand:").append(Build.BRAND)
				.append(";device_model:").append(Build.MODEL)
				.append(";lang:").append(Utils.getLanguage())
				.append(";local_time:").append(ContextUtil.localTime(mAppContext))
				.append(")");
		
		if (IdsZenvidexConfig.DEBUG_VERSION) {
			Log.i(TAG, "User-Agent:" + userAgentBuilder.toString());
		}
		put(IdsZenvidexCache.KEY_HWUSER_AGENT, userAgentBuilder.toString());
		commit();
	}
	
	public String getHWUserAgent() {
		try {
			mLock.lock();
			return mHWUserAgent;
		} finally {
			mLock.unlock();
		}
	}
    
    /**
     * Static helper; init must run before resetChannelId because that method reads the stored
     * context.
     */
    private static class Channel {
    	
    	private static final String TAG = "Channel";
    	
    	private static Context sAppContext;
    	
    	public static void init(Context appContext) {
    		sAppContext = appContext;
    	}
    	
		public static void resetChannelId() {
			
			String channel_from = ResourceLoader.getDefault(sAppContext).getConfig(CHANNEL_FROM);			
			if(!TextUtils.isEmpty(channel_from)){
				channel_from=channel_from.trim();
			}
			// The block runs only while the stored launched flag is unset, so the content provider
			// is queried at most once for each BasicConfig store, and the id saved then is kept
			// for later launches.
			if (!BasicConfig.getBoolean(Channel.HAS_LANCHED)) {
				BasicConfig.putBoolean(HAS_LANCHED, true);
				
				String qiPaiChannelId = null;
				
				// Compares the trimmed value, so a configured " 3 " also selects this branch.
				if (channel_from.equals("3")) {
					// 棋牌渠道
					qiPaiChannelId = getQiPaiChannelId(sAppContext);
					
				}
				// A null result, from another channel or an empty provider, leaves any stored id
				// untouched.
				if (null != qiPaiChannelId) {
					BasicConfig.putString(GAME_CENTER_CHANNEL_ID, qiPaiChannelId);
				}
			}
			
		}

		public static final String CHANNEL_FROM = "channel_from";															  
		public static final String HAS_LANCHED  = "lanched_before";	
		
		public static final String GAME_CENTER_CHANNEL_ID = "gc_channel_id";
		private static final String GAME_CENTER_PROVIDER_COMMON_PREFIX = "com.talvetro.gc";
    }
    
	public static final Uri CONTENT_URI1 = Uri.parse("content://cn.iplaychess.ly.ch/channel_id");

    /**
     * 获取棋牌 渠道 id 
     * @param context
     * @return
     */
	private static String getQiPaiChannelId(Context context) {

		// Yields null when the provider cannot be resolved (null cursor) or returns no rows; only
		// the first row is read.
		Cursor cursor = context.getContentResolver().query(CONTENT_URI1,
				null, null, null, null);
		String channelId = null;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the row has no
				// channel_id column.
				channelId = cursor.getString(cursor
						.getColumnIndexOrThrow("channel_id"));
			}
		}

		if (null != cursor) {
			cursor.close();
		}
		return channelId;
	}

    
}
