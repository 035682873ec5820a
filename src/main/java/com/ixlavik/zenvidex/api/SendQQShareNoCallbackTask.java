/*
 * Runnable that copies the fields of a QQShareMessage into a string-keyed HashMap. It hands the
 * map and the Activity to the QQInterface plugin registered as "qq", using the sendQQShareMessage
 * overload that takes no result handler.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;

import java.util.HashMap;

final class SendQQShareNoCallbackTask implements Runnable {
    final IdsZenvidex.QQShareMessage qqShareMsg;
    final Activity activity;

    SendQQShareNoCallbackTask(IdsZenvidex.QQShareMessage qqShareMsg, Activity activity) {
        this.qqShareMsg = qqShareMsg;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Keys are literal strings and are kept exactly as spelled, including "iamgeLocalPath" and
        // "templetIdentifier". Each value is the message field as is, and HashMap accepts null
        // values.
        HashMap params = new HashMap<String, Object>();
        params.put("msg_type", qqShareMsg.msgType);
        params.put("title", qqShareMsg.msgTitle);
        params.put("summary", qqShareMsg.msgSummary);
        params.put("targetUrl", qqShareMsg.msgTargetUrl);
        params.put("msg_type", qqShareMsg.msgType);
        params.put("imgUrl", qqShareMsg.msgImgUrl);
        params.put("appName", qqShareMsg.msgAppName);
        params.put("image", qqShareMsg.msgImage);
        params.put("iamgeLocalPath", qqShareMsg.msgImgLocalPath);
        params.put("share_to", qqShareMsg.shareTo);
        params.put("templetIdentifier", qqShareMsg.templetIdentifier);
        params.put("game_player_id", qqShareMsg.gamePlayerId);
        QQInterface qqIf = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
        qqIf.sendQQShareMessage(activity,params);
    }
}
