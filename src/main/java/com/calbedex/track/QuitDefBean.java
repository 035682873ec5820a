/*
 * Schema for session-end maps, checked by CheckParamUtil.checkSessionEndParams. Beside the shared
 * device and account fields it requires an Integer onlinetime, so a session-end map without that
 * key, or with a Long value under it, is rejected.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

/**
 * 定义(按照上报接口的参数设置)。要改服务器协议,这里要同步更新
 *
 */
public class QuitDefBean extends DefBean {
	String cid;
	Integer gid;
	@CheckField(notNull = true)
	Integer worldid;
	Long cpu_freq;
	Long client_time;
	@CheckField(maxLength = 200, notNull = true)
	String consumerkey;
	String pid;
	@CheckField(maxLength = 200)
	String gpak;
	@CheckField(maxLength = 200, notNull = true)
	String imsi;// 国际移动用户识别码///
	@CheckField(maxLength = 200, notNull = true)
	String imei;// 国际移动设备识别码///
	@CheckField(maxLength = 100, notNull = true)
	String udid;// 客户端的唯一标识///
	String opopenid;// 执行操作的用户的openid（操作人的账号id）///
	String opuid;// 执行操作的用户的uid（操作人的账号id）///
	String user_ip;// ip地址///
	/**
	 * maxLength 50 is exclusive, so a 50-character model name is rejected.
	 */
	@CheckField(maxLength = 50, notNull = true)
	String device_model;// 设备型号///
	@CheckField(maxLength = 50, notNull = true)
	String device_brand;// 手机品牌///
	@CheckField(maxLength = 50, notNull = true)
	String lang;// 语言///
	/**
	 * Keyed by DsDataMapKey.QUIT_MAP_KEY_ONLINETIME. Null fails, while 0 passes, because only null
	 * and empty strings count as missing.
	 */
	@CheckField(notNull = true)
	Integer onlinetime;// 单次游戏间隔///
	@CheckField(notNull = true)
	String sdk_version;// sdk版本///
	@CheckField(maxLength = 50, notNull = true)
	String resolution;// 分辨率///
	@CheckField(maxLength = 200, notNull = true)
	String net_type;// 网络类型///
	@CheckField(notNull = true)
	Integer domain;// 归属地///
	@CheckField(notNull = true)
	String app_version;// app版本///
	Integer v;
}
