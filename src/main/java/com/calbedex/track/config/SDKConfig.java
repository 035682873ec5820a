/*
 * Holds global SDK settings in static fields: the debug flag, the current mode, and the server URL
 * that RequestConfig may later replace. Loading the class creates the storage directories on
 * external storage. checkConfig reads a local config file, decrypts it with a key derived from the
 * device UDID, and applies its mode and debug flag only when a named package is installed with a
 * matching MD5 signature; otherwise defaults apply. initDebugConfig then sets the mode URL, tries
 * a cached address switch, and registers a listener that lets HttpClientHelper trigger a network
 * switch.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.utils.ContextUtil;
import com.calbedex.utils.CryptUtils;
import com.calbedex.utils.HttpClientHelper;
import com.calbedex.utils.UDIDUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Test, rollout, debug control
 */
public class SDKConfig {

	public static final String TAG = "DsTrackstat";
	
	private static final String LOCAL_CONFIG = "config.data";
	
	/**
	 * Other classes read this to gate stack traces and debug logs; it is set by initDebugConfig.
	 */
	public static boolean DEBUG_VERSION = false;

	public static final int OFFICIAL_MODE = 0x01;
	
	public static int CURRENT_MODE = OFFICIAL_MODE;
	
	private static final int SANDBOX_MODE = 0x02;
	
	private static final int DEBUG_MODE = 0x03;
	
	private static final int TEST_MODE = 0x04;

	/**
	 * Mutable: initMode and both RequestConfig switch methods overwrite it.
	 */
	public static String DGC_SERVER_URL = "http://stat.tracker.example/";

	public static final String SDCARD_TRACK_DIR = "/v2";

	public static final String SDCARD_ROOT_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/.skynet";
	
	public static String CDN__CHECK_URL = "http://dl.tracker.example/sdk/action-sat-domain.dat";
	
	static {
		// Runs once when the class loads, creating the root directory and then the track directory
		// nested inside it; mkdirs results are ignored.
		File file = new File(SDCARD_ROOT_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(file, SDCARD_TRACK_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	
	private static void initMode(int mode) {
		// -1 means no config was found. A value outside 1–4 leaves the URL unchanged but is still
		// stored: mode 7 matches no case, and CURRENT_MODE becomes 7.
		if(mode == -1) mode = OFFICIAL_MODE;
		
		switch(mode) {
		case OFFICIAL_MODE:
			/** Official, the online environment */
			DGC_SERVER_URL = "http://stat.tracker.example/";
			break;
		case SANDBOX_MODE:
			/** Official sandbox environment */
			DGC_SERVER_URL = "http://stat.tracker.example/";
			break;
		case DEBUG_MODE:
			/** Debug mode */
			DGC_SERVER_URL = "http://dev1.stat.staging.example/";
			break;
		case TEST_MODE:
			/** Test mode */
			DGC_SERVER_URL = "http://dev1.stat.staging.example/";
			break;
		}
		
		CURRENT_MODE = mode;
	}
	
	/**
	 * When no config file exists, it skips the read and the package checks and goes straight to
	 * defaults.
	 */
	public static void checkConfigIgnoreServer(Context context) {
		File file = new File(SDCARD_ROOT_DIR+SDCARD_TRACK_DIR, LOCAL_CONFIG);
		if(file.exists()) {
			checkConfig(context);
		}else {
			initDebugConfig(context, -1, false);
		}
	}
	
	public static void checkConfig(final Context context) {
		File file = new File(SDCARD_ROOT_DIR+SDCARD_TRACK_DIR, LOCAL_CONFIG);
		
		String string = null;
		BufferedReader reader = null;
		StringBuilder ser = new StringBuilder();
		try {
			String tempStr;
			// Any read or decrypt error is swallowed and leaves string null, which leads to the
			// default branch below.
			reader = new BufferedReader(new FileReader(file));
			while ((tempStr = reader.readLine()) != null) {
				ser.append(tempStr);
			}
			String result = ser.toString();
			if (!TextUtils.isEmpty(result)) {
				CryptUtils crypt = new CryptUtils(UDIDUtil.getUdid(context));
				string = crypt.decrypt(result);
			}

		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
		ser = new StringBuilder();
		ser.append("co"); ser.append("m.sk"); ser.append("yne"); ser.append("t.con"); ser.append("fig");
		// Name of the package whose installation and signature decide whether the local config is
		// honoured.
		String name = ser.toString();
		boolean installed = ContextUtil.isApplicationInstalled(context, name);
		String sig = ContextUtil.md5Sign(context, name);
		ser = new StringBuilder();
		ser.append("952f6e9586887"); ser.append("fcd3cb1ed7f2"); ser.append("4eb919e");
		String match = ser.toString();
		
		// Every condition must hold: the package is installed, the decrypted content is non-empty,
		// the signature's MD5 matches the expected value case-insensitively, and the file still
		// exists.
		if(installed && !TextUtils.isEmpty(string) && !TextUtils.isEmpty(sig) && sig.toLowerCase().equals(match)
				&& file.exists()) {
			// If parsing fails, pf stays 0 and debug stays false; initMode(0) matches no case, so
			// the URL stays as it was while CURRENT_MODE becomes 0.
			InitConfig config = new InitConfig(string);
			initDebugConfig(context, config.pf, config.debug);
		}
		else {
			initDebugConfig(context, -1, false);
		}
	}
	
	public static String getCommonCheckUrl() {
		return CDN__CHECK_URL;
	}

	private static void initDebugConfig(final Context context, int mode, boolean debug) {
		Log.i("DsTrackstat", "initDebugConfig="+mode+", openLog="+debug);
		
		// Order matters: the mode URL is set first, so a cached address switched in just after can
		// override it.
		initMode(mode);
		
		RequestConfig.switchCDNByCache(context);
		HttpClientHelper.setSwitchRequestUrlListener(new HttpClientHelper.SwitchRequestUrlListener() {

			@Override
			public void switchRequestUrlEvent() {
				RequestConfig.switchCDNByNetwork(context);
			}
		});
		
		// Set last, so switchCDNByCache above still logs according to the previous value.
		DEBUG_VERSION = debug;
	}
}
