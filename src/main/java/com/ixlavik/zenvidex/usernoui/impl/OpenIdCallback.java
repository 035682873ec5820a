package com.ixlavik.zenvidex.usernoui.impl;

import android.text.TextUtils;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;
import com.ixlavik.zenvidex.usernoui.bean.LedouAccounts;
import com.ixlavik.zenvidex.usernoui.bean.SocialLoginId;
import com.ixlavik.zenvidex.usernoui.util.MultiUserManager;

class OpenIdCallback implements RequestCallback {
	
	final UserLoginPlugin plugin;
	
	final Account account;
	
	OpenIdCallback(UserLoginPlugin plugin, Account account) {
		this.plugin = plugin;
		this.account = account;
	}
	
	public void onSuccess(Object object) {
		LogUtil.i("UserLoginPlugin", "Open id & session id are got.");
		SocialLoginId socialLoginId = (SocialLoginId) object;
		
		if (IdsZenvidexConfig.isOnlineGame() && (plugin.LoginStatus == 1)) {
			LedouAccounts accounts = new LedouAccounts();
			if (!TextUtils.isEmpty(account.player.phone) && account.player.nickname.startsWith("player")) {
				accounts.username = account.player.phone;
			} else {
				accounts.username = account.player.nickname;
			}
			accounts.appkey = IdsZenvidexCache.get().getConsumerKey();
			accounts.openid = socialLoginId.openid;
			accounts.token = plugin.mUserHelper.getAccessToken();
			
			MultiUserManager.getInstance().saveLedouAccounts(accounts);
		}

			if (plugin.signLoginType == 1) {
				LedouAccounts accounts = new LedouAccounts();
				accounts.username = plugin.signLoginName;
				accounts.appkey = IdsZenvidexCache.get().getConsumerKey();
				accounts.openid = socialLoginId.openid;
				accounts.token = plugin.mUserHelper.getAccessToken();

				MultiUserManager.getInstance().saveLedouAccounts(accounts);

				accounts.token = plugin.mUserHelper.getAccessToken();
				accounts.secret = plugin.mUserHelper.getTokenSecret();
				MultiUserManager.getInstance().savePrivateCache(plugin.mContext, accounts);
			}

		plugin.mCurrentUser = new UserLoginPlugin.User();
		plugin.mCurrentUser.avatarUrl = account.player.avatar_url;
		plugin.mCurrentUser.username = account.player.nickname;
		plugin.mCurrentUser.userID = account.player.id;
		
		JsonObject map = new JsonObject();
		map.addProperty("extra_info", plugin.mExtraInfo);
		map.addProperty("game_id", plugin.mAccount.game.id);
		map.addProperty("open_id", socialLoginId.openid);
		map.addProperty("session_id", socialLoginId.sessionid);
		map.addProperty("access_token", plugin.mUserHelper.getAccessToken());
		map.addProperty("avatarUrl", account.player.avatar_url);
		map.addProperty("username", account.player.nickname);
		map.addProperty("nickname", account.player.nick_name);
		map.addProperty("userID", account.player.id);
		map.addProperty("gameUid", plugin.gameUid);

		if (plugin.LoginStatus == 6
				&& !TextUtils.isEmpty(plugin.loginPlatform)) {
			if (plugin.loginPlatform.equals("weixin")) {
				map.addProperty("login_type", 10);
				BasicConfig.putString("login_type", "weixin");
			} else if (plugin.loginPlatform.equals("qq")) {
				map.addProperty("login_type", 9);
				BasicConfig.putString("login_type", "qq");
			}
			plugin.loginPlatform = null;
		}

		if (plugin.LoginStatus == 8) {
			map.addProperty("login_type", 8);// 游客登陆成功后设置登陆渠道为 8
			BasicConfig.putString("login_type", "guest");
		}

		if (3 == plugin.LoginStatus) {
			plugin.dlogRegisterTrack(account.player.id, socialLoginId.openid, plugin.mAccount.game.id);
		}

		CalbeDexAPI.onSessionStartEvent(plugin.mAccount.player.id);
		plugin.dlogLoginTrack(account.player.id, socialLoginId.openid, plugin.mAccount.game.id);
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, map);

		if (plugin.mPluginResultHandler != null) {
			plugin.mPluginResultHandler.onHandlePluginResult(pluginResult);
			LogUtil.d("UserLoginPlugin", "login response result sent");
		}

		plugin.invokeOnLoginListener(account);
	}
	
	public void onFail(ServerError error) {
		plugin.mIsAuthorized = false;
		IdsZenvidexCache.get().put("IsAuthorized", false);
		IdsZenvidexCache.get().commit();
		if (plugin.mPluginResultHandler != null) {
			plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
		LogUtil.e("UserLoginPlugin", "get openid error:" + error.toString());
	}
}
