package com.miriren.android;

import android.content.Context;
import android.text.TextUtils;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;
import com.ixlavik.zenvidex.base.plugin.Plugin;

/**
 * 插件 "dlog"：SDK 按方法名调用，转给 dlog(v2) 统计 CalbeDexV2API
 */
public class DskyDlogPlugin extends Plugin {

	public void initDlogSdk(Context context, String gameId, String appKey, String channelId, String deviceId,
			String sdkVersion) {
		CalbeDexV2API.init(context, gameId, appKey, channelId, deviceId, sdkVersion);
	}

	public void onResume(Context context) {
		CalbeDexV2API.onResume(context);
	}

	public void onPause(Context context) {
		CalbeDexV2API.onPause(context);
	}

	public void onExit() {
		CalbeDexV2API.onExit();
	}

	public void PlayerLogin(String playerId, String openId, String gameId) {
		CalbeDexV2API.PlayerLogin(player(playerId, openId, gameId));
	}

	public void PlayerLogout(String playerId, String openId, String gameId) {
		CalbeDexV2API.PlayerLogout(player(playerId, openId, gameId));
	}

	public void PlayerRegister(String playerId, String openId, String gameId) {
		CalbeDexV2API.PlayerRegister(player(playerId, openId, gameId));
	}

	public static void CustomEvent(String eventId, String param, String value) {
		CustomEventPoint(eventId, param, value, null);
	}

	/** ext 为空时使用 value */
	public static void CustomEventPoint(String eventId, String param, String value, String ext) {
		CustomEventVo entity = new CustomEventVo();
		entity.setEventId(eventId);
		entity.setEventParam(param);
		entity.setEventParamValue(value);
		entity.setExtStr1(TextUtils.isEmpty(ext) ? value : ext);
		CalbeDexV2API.CustomEventFlow(entity);
	}

	private static RequestVo player(String playerId, String openId, String gameId) {
		RequestVo vo = new RequestVo();
		vo.setvUsersid(playerId);
		vo.setvOpenId(openId);
		vo.setvGameId(gameId);
		return vo;
	}
}
