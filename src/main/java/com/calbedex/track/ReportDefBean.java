/*
 * Schema for generic report maps, checked by CheckParamUtil.checkReportParams. Its required fields
 * match the other event schemas. The event-specific values (onlinetime, actionid, the experience,
 * item and currency fields, and event_path) are all optional and are only type-checked when their
 * key is present.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

/**
 * 定义(按照上报接口的参数设置)。要改服务器协议,这里要同步更新
 *
 */
public class ReportDefBean extends DefBean {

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
	String udid;// 手机mac///
	String opopenid;// 被操作用户的openid///
	String opuid;// 被操作用户的uid///
	String user_ip;// ip地址///
	@CheckField(maxLength = 50, notNull = true)
	String device_model;// 设备型号///
	@CheckField(maxLength = 50, notNull = true)
	String device_brand;// 手机品牌///
	@CheckField(maxLength = 50, notNull = true)
	String lang;// 语言///
	@CheckField(notNull = true)
	String sdk_version;// sdk版本///
	@CheckField(maxLength = 50, notNull = true)
	String resolution;// 分辨率//
	@CheckField(maxLength = 200, notNull = true)
	String net_type;// 网络类型///
	@CheckField(notNull = true)
	Integer domain;// 归属地///
	@CheckField(notNull = true)
	String app_version;
	
	/**
	 * Optional here, unlike in QuitDefBean, where the same key is required.
	 */
	Integer onlinetime;// 游戏在线时长///
	/**
	 * Looked up under the key "actionid", because checkValid uses field names as map keys.
	 */
	Integer actionid;// 用户自定义事件ID///
	Integer modifyexp;// 经验值增值///
	Integer totalexp;// 游戏中角色当前总经验///
	Integer totalfee;// 游戏中角色当前总消费货币///
	String itemid;// 购买的道具ID///
	Integer itemcnt;// 购买的道具数量///
	/**
	 * Float, so a Double value fails the exact-class comparison.
	 */
	Float itemprice;// 道具单价///
	Integer totalcoin;// 游戏中角色当前拥有的总货币///
	String event_path;//场景标识符///
	Integer v;// v///
}
