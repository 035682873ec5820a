package com.calbedex.v2.odr.utils;

import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

/**
 * 离线上报日志，仅调试版本输出
 */
public class ReportLogUtils {

	public static void i(String tag, String message) {
		if (SDKConfig.DEBUG_VERSION && message != null)
			Log.i(tag, message);
	}
}
