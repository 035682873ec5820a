/*
 * Holds the SDK's server endpoints as mutable static fields and switches them between official,
 * sandbox and test sets. checkConfig reads the "isLeYi" parameter from the cache first, because
 * initMode(0) uses it to choose the partner endpoints. It then reads an encrypted config file on
 * external storage. If a separate debug app with a matching signature is installed, the decrypted
 * JSON selects the mode, the log switch and a debug channel id. In every other case it falls back
 * to official mode.
 */
package com.ixlavik.zenvidex.lib.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class IdsZenvidexConfig {
	
	private final static String TAG = "ZenvidexConfig";
	
	/** 环境模式 */
	public final static int OFFICIAL_MODE = 0;
	public final static int SANDBOX_MODE = 1;
	public final static int TEST_MODE = 2;
	public static final String VERIFYCODE_URL_OFFICIAL = "http://vcode.sdk.example/";
	public static final String VERIFYCODE_URL_DEBUG = "http://192.168.2.44:8082/";
	
	/**
	 * A public mutable value: initMode(0) overwrites it, and other modes leave it unchanged.
	 */
	public static String APP_INIT_PREFIX = "https://init.sdk-feed.example:443/";
	private final static String ONLINE_APP_INIT_PREFIX = "https://init.sdk-feed.example:443/";
	private final static String ONLINE_APP_INIT_PREFIX_LY = "http://feed-ly.partner.example/";
	
	/**
	 * Set to true only by logSwitch(1), and nothing in this class sets it back to false.
	 */
	public static boolean DEBUG_VERSION = false;
	/** 零度sdk 根目录 .zenvidex 文件路径 */
	public static String SDCARD_ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator+ ".zenvidex";

	/**
	 * These start at the official endpoints and are replaced by initMode, so read them only after
	 * the mode is set.
	 */
	public static String IDSLINGDO_FEED_URL = "https://feed.sdk.example:443/";
	public static String IDSLINGDO_SECURE_URL = "https://secure.sdk.example:443/";
	public static String IDSLINGDO_PAYMENT_URL = "https://pay.sdk.example/";
	public static String IDSKPPW_UNOL_URL = "https://union.sdk.example/";

	    private final static String ONLINE_LEYI_FEED_URL_OFFICIAL= "http://feed-ly.partner.example/";
	    private final static String ONLINE_FEED_URL_OFFICIAL = "https://feed.sdk.example:443/";
		private final static String ONLINE_SECURE_URL_OFFICIAL = "https://secure.sdk.example:443/";
		//payment
		private final static String PAYMENT_URL_OFFICIAL = "https://pay.sdk.example/";
		private final static String PAYMENT_URL_TEST = "http://pay.dev.example/";
		private static final String UPDATA_UDID = "https://stat.sdk.example:443/";
		private final static String ONLINE_LEYI_SECURE_URL_OFFICIAL = "http://secure-ly.partner.example/";
		private final static String PAYMENT_LEYI_URL_OFFICIAL = "http://pay-ly.partner.example/";
		// unol
		private final static String ONLINE_UNOL_URL_OFFICIAL = "https://union.sdk.example/";
		private final static String ONLINE_UNOL_URL_DEBUG = "http://test-union.dev.example:900/";
		private final static String ONLINE_FEED_URL_TEST = "http://test-feed.dev.example:81/";
		private final static String ONLINE_SECURE_URL_TEST = "http://test-secure.dev.example:81/";

		private final static String ONLINE_FEED_URL_SANDBOX = "http://sandbox-feed.sdk.example/";

	private final static String ONLINE_SECURE_URL_SANDBOX = "http://sandbox-secure.sdk.example/";

	private final static String PAYMENT_URL_SANDBOX = "http://sandbox-pay.sdk.example/";

	public static String IDSLINGDO_DOMAIN_URL = "http://dl.sdk.example/sdk/sdk-online-domain.dat";
	public static String DGC_CHECK_URL = "http://dl.sdk.example/sdk/sdk-leisure-domain.dat";
	public static String DGC_DEFAULT_CHECK_URL;
	public static String DGC_GAME_CHECK_URL = "http://dl.sdk.example/sdk/";
	public static String IDSLINGDO_UPDATA_UDID = "https://stat.sdk.example:443/";
	/**
	 * Records the last mode passed to initMode, including values that matched no case.
	 */
	public static int CURRENT_MODE = OFFICIAL_MODE;
	public final static String TALVETRO_ONLINE_VERSION = "v2.1.0.1";

	/**
	 * Written by checkConfig and read by initMode(0), so checkConfig must run before the official
	 * URLs are chosen.
	 */
	private static boolean isLeYi = false;

	private final static int ONLINE_GAME_TYPE = 1;
	private final static int CASUAL_GAMES_TYPE = 2;
	private static int GAME_TYPE = ONLINE_GAME_TYPE;
	
	public static boolean isOnlineGame(){
		return GAME_TYPE == ONLINE_GAME_TYPE;
	}
	
	/**
	 * Builds the per-game domain file from the package name: package "a.b" gives
	 * DGC_GAME_CHECK_URL + "sdk-a.b-domain.dat".
	 */
	public static String getCheckGameUrl(Context context){
		return  DGC_GAME_CHECK_URL+"sdk-"+context.getPackageName()+"-domain.dat";
	}

	/**
	 * Type 1 gives the domain list URL and type 2 the leisure list URL. Any other value returns
	 * null, so callers must handle null.
	 */
	public static String getCommonCheckUrl(int type) {
		switch (type) {
		case ONLINE_GAME_TYPE:
			return IDSLINGDO_DOMAIN_URL;
		case CASUAL_GAMES_TYPE:
			return DGC_CHECK_URL;
		}
		return null;
	}
	
	/**
	 * Only the cases reassign URLs. Sandbox (1) leaves APP_INIT_PREFIX and IDSKPPW_UNOL_URL at
	 * their earlier values, and an unknown mode such as 5 changes no URL but still stores 5 in
	 * CURRENT_MODE.
	 */
	public static void initMode(int mode) {
		switch (mode) {
		case 0:
			// Each of the first four assignments picks the partner endpoint when isLeYi is true.
			// The union URL has no partner variant.
			APP_INIT_PREFIX = isLeYi?ONLINE_APP_INIT_PREFIX_LY:ONLINE_APP_INIT_PREFIX;
			IDSLINGDO_FEED_URL = isLeYi? ONLINE_LEYI_FEED_URL_OFFICIAL:ONLINE_FEED_URL_OFFICIAL;
			IDSLINGDO_SECURE_URL = isLeYi? ONLINE_LEYI_SECURE_URL_OFFICIAL:ONLINE_SECURE_URL_OFFICIAL;
			IDSLINGDO_PAYMENT_URL = isLeYi? PAYMENT_LEYI_URL_OFFICIAL:PAYMENT_URL_OFFICIAL;
			IDSKPPW_UNOL_URL = ONLINE_UNOL_URL_OFFICIAL;

			break;
		case 1:
			IDSLINGDO_FEED_URL = ONLINE_FEED_URL_SANDBOX;
			IDSLINGDO_SECURE_URL = ONLINE_SECURE_URL_SANDBOX;
			IDSLINGDO_PAYMENT_URL = PAYMENT_URL_SANDBOX;
			break;
		case 2:
			IDSLINGDO_FEED_URL = ONLINE_FEED_URL_TEST;
			IDSLINGDO_SECURE_URL = ONLINE_SECURE_URL_TEST;
			IDSLINGDO_PAYMENT_URL = PAYMENT_URL_TEST;
			IDSKPPW_UNOL_URL = ONLINE_UNOL_URL_DEBUG;
			break;
		default:
			break;
		}
		CURRENT_MODE = mode;
	}

	/**
	 * Order matters: the isLeYi flag is set first, then storage, the config file, the debug app
	 * and its signature are checked, and only a full pass applies the JSON settings.
	 */
	public static void checkConfig(Context context) {
		String leyiString;
		leyiString = (String) IdsZenvidexCache.get().getParamsValue("isLeYi");
		LogUtil.e(TAG, "leyiString?" + leyiString);
		// Only the exact string "true" enables the flag; null or any other text clears it.
		if (leyiString != null && "true".equals(leyiString)) {
			isLeYi = true;
			LogUtil.e(TAG, "isLeYi?" + isLeYi);
		} else {
			isLeYi = false;
		}
		// Without mounted storage, only the isLeYi case reapplies official mode; otherwise the
		// endpoint fields keep their current values.
		if (!isStorageEnable()) {
			if (isLeYi)
				initMode(OFFICIAL_MODE);
			return;
		}
		String configDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".zenvidex" +
				File.separator + "debug_tools" + File.separator + "config.data";
		File file = new File(configDir);
		if (!file.exists()) {
			initMode(OFFICIAL_MODE);
			return;
		}
		String decryptedText = null;
		BufferedReader bufferedReader = null;
		try {
			StringBuilder fileContents = new StringBuilder();
			bufferedReader = new BufferedReader(new FileReader(file));
			String textLine;
			// Lines are joined with no separator, so the encrypted text must not depend on line
			// breaks.
			while ((textLine = bufferedReader.readLine()) != null) {
				fileContents.append(textLine);
			}
			String encryptedText = fileContents.toString();
			// An empty file skips decryption. A read or decrypt error is logged and leaves
			// decryptedText null, which later forces official mode.
			if (!TextUtils.isEmpty(encryptedText)) {
				StringBuilder sb = new StringBuilder();
				sb.append("CRYPT_KEY_PLACEHOLDER");
				CryptUtils util2 = new CryptUtils(sb.toString());
				decryptedText = util2.decrypt(encryptedText);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "读取切换环境配制出错", e);
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
		// The debug app's package name is built from fragments, then checked for installation and
		// for the MD5 of its signature.
		StringBuilder sbPackName = new StringBuilder();
		sbPackName.append("co");
		sbPackName.append("m.id");
		sbPackName.append("sky");
		sbPackName.append(".zenvidex");
		sbPackName.append(".debug");
		sbPackName.append("tool");
		boolean isDebugtool = ContextUtil.isApplicationInstalled(context, sbPackName.toString());
		String signDebugtool = ContextUtil.md5Sign(context, sbPackName.toString());
		StringBuilder sbCorrectSign = new StringBuilder();
		sbCorrectSign.append("952f6e9586887");
		sbCorrectSign.append("fcd3cb1ed7f2");
		sbCorrectSign.append("4eb919e");
		// Any failed check gives official mode. logSwitch(0) does not change DEBUG_VERSION, so the
		// flag keeps its earlier value.
		if (!isDebugtool || TextUtils.isEmpty(decryptedText) || TextUtils.isEmpty(signDebugtool) || !signDebugtool.toLowerCase().equals(sbCorrectSign.toString())) {
			initMode(OFFICIAL_MODE);
			logSwitch(0);
			return;
		}
		// JSON fields are read in order and the catch keeps whatever was read before a failure: if
		// "mode" is 2 and "logSwitch" is missing, test mode is applied with logSwitch 0 and no
		// channel.
		int mode = 0;
		int logSwitch = 0;
		String newChannelId = null;
		try {
			JSONObject jsonObject = new JSONObject(decryptedText);
			mode = jsonObject.getInt("mode");
			logSwitch = jsonObject.getInt("logSwitch");
			newChannelId = jsonObject.getString("channel_id");
		} catch (Exception e) {
			//do nothing
		}
		initMode(mode);
		logSwitch(logSwitch);
		//保存测试渠道id
		saveDebugChannel(context, newChannelId);
	}
	
	/**
	 * An empty or null channel id is ignored, so a missing "channel_id" keeps any channel already
	 * cached.
	 */
	private static void saveDebugChannel(Context context, String newChannelId) {
		if (TextUtils.isEmpty(newChannelId)) return;
		IdsZenvidexCache.get(context).put("debug_channel_id", newChannelId);
	}

	private static void logSwitch(int logSwitch) {
		// Only the value 1 has an effect; 0 and every other value leave DEBUG_VERSION unchanged.
		if (1 == logSwitch) {
			DEBUG_VERSION = true;
		}
	}
	
	private static boolean isStorageEnable() {
		// Only the fully mounted state counts; read-only storage and other states return false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}
}
