/*
 * Captures the network type and local IP address once, when constructed, in final fields whose
 * names match the net_type and user_ip fields of the event schemas.
 */
package com.calbedex.track;

import android.content.Context;

import com.calbedex.utils.ContextUtil;

/**
 * 网络相关的属性
 * 
 * @see QuitDefBean
 * 
 */
class NetworkStateBean extends BaseBean {
	/** 网络类型 */
	final String net_type;

	/** IP地址 */
	final String user_ip;

	public NetworkStateBean(Context appContext) {
		super(appContext);
		this.net_type = ContextUtil.getNetworkType(appContext);
		this.user_ip = ContextUtil.getLocalIpAddress();
	}
}
