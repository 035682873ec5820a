/*
 * Builds a Weixin web-page share message from the ShareRequest carried as the raw message of an OK
 * result, and sends it through plugin.sendWeixinMessage. Share type 1 selects the secondary
 * content and share_type 1; any other value selects the primary content and share_type 2. _extra
 * fills the placeholders in the text, and extra is turned into parameters on the content URL. A
 * non-OK result is forwarded to the handler unchanged, and a missing template is reported as "not
 * found template.".
 */
package com.ixlavik.zenvidex.plugin.weixin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.plugin.weixin.share.ShareRequest;

import java.util.HashMap;
import java.util.Map;

class ShareRequestHandler implements
		PluginResultHandler {
	final WeixinPlugin		plugin;
	final PluginResultHandler	cb;
	final int				shareType;
	final Map				_extra;
	final Map				extra;

	ShareRequestHandler(WeixinPlugin weixinplugin,
			PluginResultHandler pluginresulthandler, int i, Map map,
			Map map1) {
		plugin = weixinplugin;
		cb = pluginresulthandler;
		shareType = i;
		_extra = map;
		extra = map1;
	}

	public void onHandlePluginResult(PluginResult pluginresult) {
		if (pluginresult.getStatus() == PluginResult.Status.OK) {
			final ShareRequest request = (ShareRequest) pluginresult
					.getRawMessage();
			if (request == null) {
				plugin.onCallBack(cb, new PluginResult(
						PluginResult.Status.ERROR, "not found template."));
				return;
			} else {
				ShareRequest.ShareContent sharecontent = null;
				if (shareType == 1)
					sharecontent = request.secondary;
				else
					sharecontent = request.primary;
				// The parsed text is written back into the request's content object, so that
				// object is changed in place.
				sharecontent.value = plugin.parserTemplate(_extra,
						sharecontent.value);
				HashMap map = new HashMap();
				map.put("title", sharecontent.subtitle);
				map.put("desc", sharecontent.value);
				map.put("msg_type", 3);
				if (shareType == 1)
					map.put("share_type", Integer.valueOf(1));
				else
					map.put("share_type", Integer.valueOf(2));
				map.put("web_url",
						plugin.mapToUrlParams(sharecontent.url, extra));
				Drawable drawable = WeixinPlugin.mResourceManager
						.getDrawable("dgc_weixin_share_icon.png");
				// Without the icon the message is still sent, only without "imageBYTE"; the
				// missing file is just logged.
				if (drawable != null) {
					Bitmap bitmap = WeixinUtils.drawableToBitmap(drawable);
					map.put("imageBYTE",
							WeixinUtils.bitmapToByteArray(bitmap, true));
				} else {
					LogUtil.e("WeixinPlugin",
							"weixin plugin dgc_weixin_share_icon.png is empty!");
				}
				plugin.sendWeixinMessage(map, cb);
			}
		} else {
			plugin.onCallBack(cb, pluginresult);
		}
	}
}
