package com.calbedex.v2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * dlog 终端信息
 */
public final class ContextUtil {

	/** 网络状态，value() 为上报值 */
	public enum NetState {
		NONE(0), WIFI(1), MOBILE(2);

		private final int value;

		NetState(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	private ContextUtil() {
	}

	public static String getOsVersion() {
		return com.calbedex.utils.ContextUtil.getOsVersion();
	}

	/** cpu 型号(/proc/cpuinfo 的 Hardware 或 model name) */
	public static String getCpuInfo() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				if (line.startsWith("Hardware") || line.startsWith("model name"))
					return line.substring(line.indexOf(':') + 1).trim();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** 总内存(/proc/meminfo 的 MemTotal，如 "2048000 kB") */
	public static String getTotalMemory() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line = reader.readLine();
			return line == null ? "" : line.substring(line.indexOf(':') + 1).trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLanguage() {
		return com.calbedex.utils.Utils.getLanguage();
	}

	public static String getSimCardTypeDesc(Context context) {
		return com.calbedex.utils.ContextUtil.getSimCardTypeDesc(context);
	}

	public static String getIMEI(Context context) {
		return com.calbedex.utils.ContextUtil.getIMEI(context);
	}

	public static String getIMSI(Context context) {
		return com.calbedex.utils.ContextUtil.getIMSI(context);
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersion(Context context) {
		return com.calbedex.utils.ContextUtil.getAppVersion(context);
	}

	public static NetState isConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected())
				return NetState.NONE;
			return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
		} catch (Exception e) {
			return NetState.NONE;
		}
	}
}
