package com.calbedex.v2.utils;

/**
 * dlog 日志，仅调试版本输出(com.calbedex.utils.LogUtil)
 */
public final class LogUtil {
	private LogUtil() {
	}

	public static void d(String tag, String message) {
		com.calbedex.utils.LogUtil.d(tag, message);
	}

	public static void i(String tag, String message) {
		com.calbedex.utils.LogUtil.i(tag, message);
	}
}
