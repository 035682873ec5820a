package com.calbedex.v2.utils;

import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

/**
 * dlog 日志，仅调试版本输出
 */
public final class LogUtil {
	private LogUtil() {
	}

	public static void d(String tag, String message) {
		if (SDKConfig.DEBUG_VERSION && message != null)
			Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		if (SDKConfig.DEBUG_VERSION && message != null)
			Log.i(tag, message);
	}
}
