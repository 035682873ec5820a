/*
 * Runnable that logs a share result and hands it to the plugin's static mCb handler; mCb is read
 * when run executes, and a null handler drops the result.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

final class ShareResultTask implements Runnable {
	final PluginResult		ret;

	ShareResultTask(PluginResult pluginresult) {
		ret = pluginresult;
	}

    public final void run() {
		if (WeixinPlugin.mCb != null) {
			LogUtil.d("WeixinPlugin","onShareResult ret:" + ret.toString());
			WeixinPlugin.mCb.onHandlePluginResult(ret);
		}
	}
}
