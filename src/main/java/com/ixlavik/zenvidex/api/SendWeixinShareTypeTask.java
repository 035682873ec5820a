/*
 * Runnable that asks the "weixin" plugin to send a message for the given share type alone, passing
 * null for both other arguments.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class SendWeixinShareTypeTask  implements Runnable{
	final int shareType;
	SendWeixinShareTypeTask (int shareType){
		this.shareType = shareType;
	}
	@Override
	public final  void run() {
		((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).sendWeixinMessage(shareType, null, null);
	}
}
