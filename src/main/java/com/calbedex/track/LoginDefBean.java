/*
 * Schema that CheckParamUtil uses for session-start and register maps. Each field name is a map
 * key and its type is the exact class the value must have. CheckField marks keys that must be
 * present and non-empty, or shorter than a limit. Fields without the annotation are optional but
 * still type-checked when present.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

/**
 * 定义(按照上报接口的参数设置)。要改服务器协议,这里要同步更新
 *
 */
public class LoginDefBean extends DefBean {
	String cid;
	Integer gid;
	@CheckField(notNull = true)
	Integer worldid;
	Long cpu_freq;
	Long client_time;
	@CheckField(maxLength = 200, notNull = true)
	String consumerkey;
	String pid;
	/**
	 * Optional, but when present it must be under 200 characters.
	 */
	@CheckField(maxLength = 200)
	String gpak;
	/**
	 * Required and at most 99 characters, since the limit of 100 is exclusive.
	 */
	@CheckField(maxLength = 100, notNull = true)
	String udid;
	@CheckField(maxLength = 200, notNull = true)
	String imei;
	@CheckField(maxLength = 200, notNull = true)
	String imsi;
	@CheckField(notNull = true)
	String app_version;
	@CheckField(maxLength = 50, notNull = true)     //// 手机型号///
	String device_model;
	
	@CheckField(maxLength = 50, notNull = true)    //// 手机品牌///
	String device_brand;
	@CheckField(maxLength = 50, notNull = true)     //// 系统当前语言///
	String lang;
	@CheckField(maxLength = 200, notNull = true)     //// 网络类型///
	String net_type;
	String opopenid;// 执行操作的用户的openid（操作人的账号id）///
	String opuid;// 执行操作的用户的uid（操作人的账号id）///
	String user_ip;// ip地址///
	/**
	 * For a required Integer only null is rejected; the empty-string test applies to strings
	 * alone.
	 */
	@CheckField(notNull = true)
	Integer domain;// 归属地///
	@CheckField(notNull = true)
	String sdk_version;// sdk版本///
	@CheckField(maxLength = 50, notNull = true)     // 分辨率///
	String resolution;
	Integer v;
}
