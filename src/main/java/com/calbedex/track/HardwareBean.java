/*
 * Collects device properties once at construction from the Android build info and context helpers,
 * and holds them in final fields. A second, mutable set of *_server fields supplies the values for
 * the map it produces. getMap starts from the parent's map and writes those six fields under
 * device_brand, device_model, resolution, os, os_version and operators. This replaces any value
 * already stored under those keys, and a *_server field left null puts null there.
 */
package com.calbedex.track;

import android.content.Context;
import android.os.Build;

import com.calbedex.track.annotation.ExcludeField;
import com.calbedex.utils.ContextUtil;
import com.calbedex.utils.UDIDUtil;
import com.calbedex.utils.Utils;

import java.util.Map;

/**
 * 硬件相关的属性
 * 
 * @see QuitDefBean
 * 
 */
class HardwareBean extends BaseBean {
	final String os = "android";

	/** 客户端的唯一标识。 */
	final String udid;

	/** imei号 */
	final String imei;

	/** imsi号 */
	final String imsi;

	/** 运营商 */
	final String operators;

	/** os版本 */
	final String os_version;

	/** 手机品牌 */
	final String device_brand;

	/** 设备型号 */
	final String device_model;

	/** 分辨率 */
	final String resolution;

	/** 语言 */
	final String lang;

	/** cpu频率 */
	final long cpu_freq;

	@ExcludeField
	String device_brand_server;

	@ExcludeField
	String device_model_server;

	@ExcludeField
	String resolution_server;

	@ExcludeField
	String os_server;

	@ExcludeField
	String os_version_server;

	@ExcludeField
	String operators_server;

	/**
	 * Values are captured once here, so an instance does not reflect later device changes such as
	 * a language switch.
	 */
	HardwareBean(Context appContext){
		super(appContext);

		this.udid = UDIDUtil.getUdid(appContext);
		this.imei = ContextUtil.getIMEI(appContext);
		this.imsi = ContextUtil.getIMSI(appContext);
		this.operators = ContextUtil.getSimCardTypeDesc(appContext);
		this.os_version = ContextUtil.getOsVersion();
		this.device_brand = Build.BRAND;
		this.device_model = Build.MODEL;
		this.resolution = ContextUtil.getResolutionAsString(appContext);
		this.lang = Utils.getLanguage();
		this.cpu_freq = ContextUtil.getCpuFre();
	}

	@Override
	Map<String, Object> getMap() {
		Map<String, Object> dataMap = super.getMap();
		dataMap.put("device_brand", device_brand_server);
		dataMap.put("device_model", device_model_server);
		dataMap.put("resolution", resolution_server);
		dataMap.put("os", os_server);
		dataMap.put("os_version", os_version_server);
		dataMap.put("operators", operators_server);
		return dataMap;
	}
}
