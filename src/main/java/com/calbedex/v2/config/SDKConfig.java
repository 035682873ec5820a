package com.calbedex.v2.config;

/**
 * dlog 上报配置
 */
public class SDKConfig {

	public static boolean DEBUG_VERSION = false;

	/** dlog 数据上报地址 */
	public static String SERVER_URL = "https://dlog.tracker.example/dlog/upload";

	public static String getServerUrl() {
		return SERVER_URL;
	}
}
