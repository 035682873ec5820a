/*
 * Listener for a ShareView that turns the tapped platform into a WeChat or QQ share of the
 * ShowShareViewTask's message. Codes 1 and 2 each build a WeixinMessage and code 3 builds a
 * QQShareMessage; each is sent through IdsZenvidex with its own callback wrapping this listener,
 * and cancel dismisses the view.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.ui.ShareView;

class SharePlatformListener
implements ShareView.ShareViewListener
{
final ShowShareViewTask task;
final ShareView shareView;

SharePlatformListener(ShowShareViewTask task, ShareView shareView) {
this.task = task;
this.shareView = shareView;
}

@Override
public void onShare(ShareView.ShareItem shareItem) {
// Platform 1 maps to msgShareType 2 and platform 2 to msgShareType 1; any other code except 3
// matches no branch and does nothing.
if (shareItem.sharePlatform == 1) {
	IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
	msg.msgShareType = 2;
	msg.fieldText = this.task.shareMessage.text;
	msg.msgTitle = this.task.shareMessage.title;
	msg.msgType = this.task.shareMessage.messageType;
	msg.image = this.task.shareMessage.image;
	msg.webUrl = this.task.shareMessage.url;
	IdsZenvidex.sendWeixinMessage(msg, new SessionShareCallBack(this));
}
else if (shareItem.sharePlatform == 2) {
	IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
	msg.msgShareType = 1;
	msg.fieldText = this.task.shareMessage.text;
	msg.msgTitle = this.task.shareMessage.title;
	msg.msgType = this.task.shareMessage.messageType;
	msg.image = this.task.shareMessage.image;
	msg.webUrl = this.task.shareMessage.url;
	IdsZenvidex.sendWeixinMessage(msg, new TimelineShareCallBack(this));
}
else if (shareItem.sharePlatform == 3) {
	IdsZenvidex.QQShareMessage msg = new IdsZenvidex.QQShareMessage();
	msg.msgTitle = this.task.shareMessage.title;
	msg.msgSummary = this.task.shareMessage.text;
	msg.shareTo = 0;
	// Message type 2 becomes QQ msgType 5; any other value, for example 0 or 1, becomes msgType 1.
	if (this.task.shareMessage.messageType == 2)
		msg.msgType = 5;
	else {
		int msgType = this.task.shareMessage.messageType;
		msg.msgType = 1;
	}
	msg.msgTargetUrl = this.task.shareMessage.url;
	msg.msgImage = this.task.shareMessage.image;
	IdsZenvidex.sendQQShareMessage(this.task.activity, msg, new QqShareCallBack(this));
}
}

@Override
public void onCancel() {
	this.shareView.dismiss();
}
}
