/*
 * Receives WeChat SDK callbacks in an activity that shows nothing and closes itself. Each incoming
 * intent goes to an IWXAPI built from the cached WECHAT_APP_ID, which calls back onReq or onResp.
 * Login responses go to WeixinLogin. Share responses become a localized message and a PluginResult
 * status, which are passed to WeixinPlugin.onShareResult.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShareAbstract extends Activity implements IWXAPIEventHandler {

	private static final String	TAG	= "WeixinShareAbstract";
	private IWXAPI				api;

	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the window is created translucent while
		// the SDK intent is handled.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, (String) IdsZenvidexCache.get()
				.getParamsValue("WECHAT_APP_ID"));
		api.handleIntent(getIntent(), this);
		finish();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent when this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	public void onReq(BaseReq req) {
		req.getType();
		finish();
	}

	public void onResp(BaseResp resp) {
		String strResult = "";
		LogUtil.d(TAG, "onResp");
		// Login responses go only to WeixinLogin and skip the share result reporting below.
		if (resp instanceof SendAuth.Resp) {
			WeixinLogin.getInstance().onSendAuthResp((SendAuth.Resp) resp);
		} else {
			// Each code picks a message key; with a null resource manager the message stays empty,
			// but a status is still reported.
			switch (resp.errCode) {
			case -4:
				if (WeixinPlugin.mResourceManager != null) {
					strResult = WeixinPlugin.mResourceManager
							.getString("weixin_share_status_denied");
				}
				break;
			case -2:
				if (WeixinPlugin.mResourceManager != null) {
					strResult = WeixinPlugin.mResourceManager
							.getString("weixin_share_status_cancel");
				}
				break;
			case 0:
				if (WeixinPlugin.mResourceManager != null) {
					strResult = WeixinPlugin.mResourceManager
							.getString("weixin_share_status_success");
				}
				break;
			case -1:
				if (WeixinPlugin.mResourceManager != null) {
					strResult = WeixinPlugin.mResourceManager
							.getString("weixin_share_status_comman_error");
				}
				break;
			case -5:
				if (WeixinPlugin.mResourceManager != null) {
					strResult = WeixinPlugin.mResourceManager
							.getString("weixin_share_status_unspported");
				}
				break;
			default:
				if (WeixinPlugin.mResourceManager != null) {
					strResult = WeixinPlugin.mResourceManager
							.getString("weixin_share_status_comman_error");
				}
				break;
			}
			LogUtil.d(TAG, "resp.errCode:"+resp.errCode+",result:"+strResult);
			// Only ERR_OK and ERR_USER_CANCEL get their own statuses; -4, -1, -5 and any other
			// code report ERROR.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				WeixinPlugin
						.onShareResult(WeixinShareAbstract.this, 
								new PluginResult(PluginResult.Status.OK, strResult));
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				WeixinPlugin
						.onShareResult(WeixinShareAbstract.this, 
								new PluginResult(PluginResult.Status.CANCEL, strResult));
			} else {
				WeixinPlugin
						.onShareResult(WeixinShareAbstract.this, 
								new PluginResult(PluginResult.Status.ERROR, strResult));
			}
		}
		// Closes the activity after both login and share responses.
		finish();
	}
}
