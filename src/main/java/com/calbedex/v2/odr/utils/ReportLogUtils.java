package com.calbedex.v2.odr.utils;

import com.calbedex.utils.LogUtil;

/**
 * 离线上报日志，仅调试版本输出
 */
public class ReportLogUtils {

	public static void i(String tag, String message) {
		LogUtil.i(tag, message);
	}
}
