/*
 * Runnable that packs a WeixinMessage into a key-value map and hands it to the "weixin" plugin
 * with no result callback.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

final class SendWeixinMessageNoCallbackTask implements Runnable {

	final IdsZenvidex.WeixinMessage msg;

	 SendWeixinMessageNoCallbackTask(IdsZenvidex.WeixinMessage msg) {
		this.msg = msg;
	}

	@Override
	public final void run() {
		WeixinInterface wi = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
		// Each message field goes under a fixed string key; int fields are stored boxed as Integer
		// values.
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("title", msg.msgTitle);
		extra.put("desc", msg.msgDescription);
		extra.put("share_type", msg.msgShareType);
		extra.put("msg_type", msg.msgType);
		extra.put("text", msg.fieldText);
		extra.put("imageBYTE", msg.image);
		// Null is passed as the callback, so the caller never hears the outcome.
		wi.sendWeixinMessage(extra, null);
	}
}
