/*
 * Runnable that sends a WeixinMessage through the WeixinInterface plugin registered as "weixin",
 * choosing a path by isUserDefaultModule. When it is set, the message's own extras plus an
 * authorize flag go out with a WeixinAuthResultHandler. Otherwise a fresh map is built from the
 * separate fields and sent with a WeixinShareResultHandler.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

final class SendWeixinMessageTask implements Runnable {
    final IdsZenvidex.WeixinMessage msg;
    final IdsZenvidex.CallBack cb;

    SendWeixinMessageTask(IdsZenvidex.WeixinMessage msg, IdsZenvidex.CallBack cb) {
        this.msg = msg;
        this.cb = cb;
    }

    @Override
    public final void run() {
        WeixinInterface wi = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        if (msg.isUserDefaultModule) {
            // Creating the map when it is absent lets the flag be added; this writes into the
            // caller's message object, so its extras stay set, with the flag in them, after the
            // call.
            if(msg.extras == null){
                msg.extras = new HashMap<String,Object>();
            }
            msg.extras.put("is_weixin_authorize",msg.isAuthorize);
            wi.sendWeixinMessage(msg.msgShareType, msg.extras, new WeixinAuthResultHandler(SendWeixinMessageTask.this));
        } else {
            // This branch ignores msg.extras entirely, and any field left null is stored as a null
            // value under its key.
            HashMap params = new HashMap<String, Object>();
            params.put("title", msg.msgTitle);
            params.put("desc", msg.msgDescription);
            params.put("share_type", msg.msgShareType);
            params.put("msg_type", msg.msgType);
            params.put("text", msg.fieldText);
            params.put("imageBYTE", msg.image);
            params.put("web_url", msg.webUrl);
            params.put("thumb", msg.thumbImage);
            params.put("image_url", msg.thumbImageUrl);

            wi.sendWeixinMessage(params, new WeixinShareResultHandler(SendWeixinMessageTask.this));
        }
    }
}
