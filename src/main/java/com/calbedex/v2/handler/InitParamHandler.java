/*
 * Collects the process-wide context for every tracking report. init validates its arguments, then
 * builds five beans in a fixed order and keeps them in static fields: device details, SDK version,
 * game identity, empty user ids, and common fields. The other handlers fetch these same instances
 * through the getters and overwrite fields such as method, dtEventTime, extStr1, level and ids, so
 * the beans are shared mutable state for all events. init must run before any handler. Calling it
 * again replaces every bean and drops the values the handlers wrote.
 */
package com.calbedex.v2.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.utils.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InitParamHandler {

	public static final String TAG = "Dsv2Trackstat";
	private static TerminalBean terminalBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;

	/**
	 * Reads device facts once, at init time. Nothing else in this class rebuilds terminalBean, so
	 * later changes such as a new network state are not picked up here.
	 */
	private static void initTerminal(Context context, String devicedID){
		terminalBean = new TerminalBean();
		terminalBean.setPlatID(1);// #1 android
		terminalBean.setDeviceId(devicedID);
		terminalBean.setSystemSoftware(ContextUtil.getOsVersion());// android value eg:4.4
		terminalBean.setSystemHardware(Build.MODEL);// android value eg:Samsung SCH-N719
		terminalBean.setTelecomOper(ContextUtil.getSimCardTypeDesc(context));// unicom,mobile,telecom
		terminalBean.setNetwork(String.valueOf(ContextUtil.isConnected(context).value()));
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width and height come from the default display and are stored as strings, so 1080
		// becomes "1080".
		terminalBean.setScreenWidth(String.valueOf(display.getWidth()));// eg:1080
		terminalBean.setScreenHight(String.valueOf(display.getHeight()));// eg:1184
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// dm.density is a float scale factor, and String.valueOf(3.5f) gives "3.5".
		float xdpi = dm.density;
		terminalBean.setDensity(String.valueOf(xdpi));// eg:3.500000
		terminalBean.setCpuHardware(ContextUtil.getCpuInfo());
		terminalBean.setMemory(ContextUtil.getTotalMemory());// total memory info
		terminalBean.setOpenglRender("");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// Starts empty, so a reqGlEsVersion that matches none of the branches below is reported as
		// an empty string. Only values at or above 0x30000 use the system's own version string.
		String openglversion = "";
		if (info.reqGlEsVersion == 0x10001) {
			openglversion = "1.1";
		} else if (info.reqGlEsVersion == 0x20000) {
			openglversion = "2.0";
		} else if (info.reqGlEsVersion >= 0x30000) {
			openglversion = info.getGlEsVersion();
		}
		terminalBean.setOpenglVersion(openglversion);
		terminalBean.setImei(ContextUtil.getIMEI(context));
		terminalBean.setImsi(ContextUtil.getIMSI(context));
		terminalBean.setMacAddress(ContextUtil.getLocalMacAddress(context));
		terminalBean.setAndroidSystemID(ContextUtil.getAndroidId(context));
		terminalBean.setSysLang(ContextUtil.getLanguage());
		terminalBean.setBrand(Build.BRAND);
	}

	private static void initCommonParam(){
		commonParamBean = new CommonParamBean();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		// Stored in milliseconds since the epoch, marking when init ran.
		commonParamBean.setmSessionStartTime(System.currentTimeMillis());
		commonParamBean.setExtStr1("");
		commonParamBean.setDlogSdkVersion("1.4.0");
		commonParamBean.setRequestIP("");
		// DeviceStart is only the initial method. The custom, enter-completed, item and item-money
		// handlers overwrite it on this same object.
		commonParamBean.setMethod("DeviceStart");
	}

	private static void initSDKParamBean(String sdkVersion){
		sdkParamBean = new SDKParamBean();
		sdkParamBean.setSdkVersion(sdkVersion);
		sdkParamBean.setvOpenId("");
	}

	/**
	 * init game info data
	 * @param context
	 */
	private static void initGameInfoBean(Context context, String appId, String appKey, String channelID){
		gameInfoBean = new GameInfoBean();
		gameInfoBean.setChannelID(channelID);// Game channel（android market or app
											// store）
		gameInfoBean.setClientVersion(ContextUtil.getAppVersion(context));// game version

		gameInfoBean.setGameSvrId("");//游戏的svrid
		gameInfoBean.setvGameAppkey(appKey);//手游提供
		gameInfoBean.setvGameId(appId);//手游提供
		gameInfoBean.setZoneId("");//游戏大区信息
	}

	private static void initUserParamBean(){
		userParamBean = new UserParamBean();
		userParamBean.setvGameUsersid("");//游戏平台的用户id。
										// 接入的详细模式，需要研运发游戏用户id并保持不变型，作为GameUserId传入，后继方案中会用来跟踪用户。
		userParamBean.setvUsersid("");
	}

	/**
	 * init method , and set result string to local java bean
	 * @param context
	 * @param appId
	 * 	 手游提供
	 * @param appKey
	 *  手游提供
	 * @param channelID
	 *  渠道ID
	 * @param deviceId
	 *  设备ID，不能为空
	 * @param sdkVersion
	 * 	sdk version
	 */
	public static void init(Context context, String appId, String appKey, String channelID, String deviceId,
			String sdkVersion) {
		// A failed check is logged and returns before any bean is built. The getters then keep
		// their earlier values, or null if init never succeeded, and the handlers dereference
		// those beans, so later events depend on this call succeeding.
		try {
			checkInitParam(context, appId, appKey, channelID, deviceId, sdkVersion);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		initTerminal(context, deviceId);
		initSDKParamBean(sdkVersion);
		initGameInfoBean(context, appId, appKey, channelID);
		initUserParamBean();
		initCommonParam();
	}

	/**
	 * Does nothing until init has built gameInfoBean, so a uid set too early is lost rather than
	 * kept for later.
	 */
	public static void setGameUid(String uid){
		if(gameInfoBean != null){
			gameInfoBean.setUid(uid);
		}
	}

	/**
	 * Checks context, appKey, channelID, deviceId and sdkVersion in that order, and throws on the
	 * first one that is null or empty. The exception message becomes the logged error.
	 */
	private static void checkInitParam(Context context, String appId, String appKey, String channelID, String deviceId,
			String sdkVersion) throws Exception {
		if (null == context) {
			throw new Exception("init CalbeDexAPI error !!!  context is null");
		} else if (TextUtils.isEmpty(appKey)) {
			throw new Exception("init CalbeDexAPI error !!!   appKey is null");
		} else if (TextUtils.isEmpty(channelID)) {
			throw new Exception("init CalbeDexAPI error !!!   channelID is null");
		} else if (TextUtils.isEmpty(deviceId)) {
			throw new Exception("init CalbeDexAPI error !!!   deviceId is null");
		}else if (TextUtils.isEmpty(sdkVersion)) {
			throw new Exception("init CalbeDexAPI error !!!   sdkVersion is null");
		}
	}

	public static TerminalBean getTerminalBean() {
		return terminalBean;
	}

	public static CommonParamBean getCommonParamBean() {
		return commonParamBean;
	}

	public static SDKParamBean getSdkParamBean() {
		return sdkParamBean;
	}

	public static GameInfoBean getGameInfoBean() {
		return gameInfoBean;
	}

	public static UserParamBean getUserParamBean() {
		return userParamBean;
	}

}
