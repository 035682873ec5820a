package com.calbedex.v2;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.handler.CustomEventFlowHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.handler.PlayerLoginHandler;
import com.calbedex.v2.handler.PlayerLogoutHandler;
import com.calbedex.v2.handler.PlayerRegisterHandler;
import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.CustomEventFlowBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;

import java.util.LinkedHashMap;

/**
 * dlog(v2) 对外接口：各事件经 handler 组装后按行上报
 */
public class CalbeDexV2API {

	private static final String TAG = "Dsv2Trackstat";

	private static Context sContext;

	/** 当前登录玩家，用于保存/上报登出数据 */
	private static RequestVo sLoginVo;

	/**
	 * 初始化，并上报 DeviceStart
	 */
	public static void init(Context context, String appId, String appKey, String channelId, String deviceId,
			String sdkVersion) {
		InitParamHandler.init(context, appId, appKey, channelId, deviceId, sdkVersion);
		if (InitParamHandler.getGameInfoBean() == null)
			return;
		sContext = context.getApplicationContext();
		ODRAPI.initialize(sContext);
		LogoutDataHandler.init(sContext);
		DefaultExceptionHandler.init(sContext);

		TerminalBean t = InitParamHandler.getTerminalBean();
		LinkedHashMap<String, Object> row = row();
		row.put("SystemSoftware", t.getSystemSoftware());
		row.put("SystemHardware", t.getSystemHardware());
		row.put("TelecomOper", t.getTelecomOper());
		row.put("Network", t.getNetwork());
		row.put("ScreenWidth", t.getScreenWidth());
		row.put("ScreenHight", t.getScreenHight());
		row.put("Density", t.getDensity());
		row.put("CpuHardware", t.getCpuHardware());
		row.put("Memory", t.getMemory());
		row.put("GLRender", t.getOpenglRender());
		row.put("GLVersion", t.getOpenglVersion());
		row.put("imei", t.getImei());
		row.put("imsi", t.getImsi());
		row.put("macaddress", t.getMacAddress());
		row.put("androidsystemid", t.getAndroidSystemID());
		row.put("SysLang", t.getSysLang());
		row.put("brand", t.getBrand());
		send(isEmptyHandler.DeviceStartIsEmpty(tail(row)));
	}

	public static void setGameUid(String uid) {
		InitParamHandler.setGameUid(uid);
	}

	public static void onResume(Context context) {
		if (isInit())
			sContext = context.getApplicationContext();
	}

	/** 切到后台：保存登出数据，进程被杀后下次启动补报 */
	public static void onPause(Context context) {
		if (isInit() && sLoginVo != null)
			HttpClientRequest.insertLogoutDataqurest(sContext, "", "POST", logoutRow(sLoginVo));
	}

	/** 退出游戏：已登录时上报登出 */
	public static void onExit() {
		if (isInit() && sLoginVo != null)
			PlayerLogout(sLoginVo);
	}

	public static void PlayerLogin(RequestVo vo) {
		if (!isInit())
			return;
		PlayerLoginHandler.setValue(vo);
		LinkedHashMap<String, Object> row = isEmptyHandler.PlayerLoginIsEmpty(playerRow());
		if (row == null)
			return;
		send(row);
		sLoginVo = vo;
		HttpClientRequest.insertLogoutDataqurest(sContext, "", "POST", logoutRow(vo));
	}

	public static void PlayerRegister(RequestVo vo) {
		if (!isInit())
			return;
		PlayerRegisterHandler.setValue(vo);
		if (vo != null && vo.getvUsersid() != null)
			InitParamHandler.getUserParamBean().setvUsersid(vo.getvUsersid());
		send(playerRow());
	}

	public static void PlayerLogout(RequestVo vo) {
		if (!isInit())
			return;
		LinkedHashMap<String, Object> row = logoutRow(vo);
		if (row == null)
			return;
		sLoginVo = null;
		HttpClientRequest.logoutrequestData(sContext, "", "POST", row);
	}

	public static void CustomEventFlow(CustomEventVo vo) {
		if (!isInit())
			return;
		CustomEventFlowHandler.setValue(vo);
		CustomEventFlowBean bean = CustomEventFlowHandler.getCustomEventFlowBean();
		if (bean == null)
			return;
		LinkedHashMap<String, Object> row = row();
		row.put("EventId", bean.getEventId());
		row.put("EventParam", bean.getEventParam());
		row.put("EventParamValue", bean.getEventParamValue());
		row.put("EventTime", bean.getEventTime());
		send(tail(row));
	}

	private static boolean isInit() {
		if (sContext == null || InitParamHandler.getGameInfoBean() == null) {
			Log.e(TAG, "CalbeDexV2API not initialized");
			return false;
		}
		return true;
	}

	private static LinkedHashMap<String, Object> logoutRow(RequestVo vo) {
		PlayerLogoutHandler.setValue(vo);
		UserParamBean user = InitParamHandler.getUserParamBean();
		LinkedHashMap<String, Object> row = row();
		row.put("OnlineTime", user.getOnlineTime());
		row.put("Level", InitParamHandler.getGameInfoBean().getLevel());
		row.put("PlayerFriendsNum", user.getPlayerFriendsNum());
		row.put("RoleId", user.getRoleId());
		return isEmptyHandler.PlayerLogoutIsEmpty(tail(row));
	}

	private static LinkedHashMap<String, Object> playerRow() {
		GameInfoBean game = InitParamHandler.getGameInfoBean();
		UserParamBean user = InitParamHandler.getUserParamBean();
		LinkedHashMap<String, Object> row = row();
		row.put("Level", game.getLevel());
		row.put("PlayerFriendsNum", user.getPlayerFriendsNum());
		row.put("RoleId", user.getRoleId());
		row.put("UserProperty", user.getUserProperty());
		row.put("BandFlag", game.getBandFlag());
		row.put("Uid", game.getUid());
		return tail(row);
	}

	/** 各事件共有的前部字段(method 与时间取自 handler 刚设置的公共参数) */
	private static LinkedHashMap<String, Object> row() {
		GameInfoBean game = InitParamHandler.getGameInfoBean();
		UserParamBean user = InitParamHandler.getUserParamBean();
		CommonParamBean common = InitParamHandler.getCommonParamBean();
		TerminalBean t = InitParamHandler.getTerminalBean();
		LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("method", common.getMethod());
		row.put("GameSvrId", game.getGameSvrId());
		row.put("dtEventTime", common.getDtEventTime());
		row.put("vGameId", game.getvGameId());
		row.put("vGameAppkey", game.getvGameAppkey());
		row.put("PlatID", t.getPlatID());
		row.put("vUsersid", user.getvUsersid());
		row.put("ClientVersion", game.getClientVersion());
		row.put("ChannelID", game.getChannelID());
		row.put("DeviceId", t.getDeviceId());
		row.put("ZoneId", game.getZoneId());
		return row;
	}

	/** 各事件共有的尾部字段 */
	private static LinkedHashMap<String, Object> tail(LinkedHashMap<String, Object> row) {
		CommonParamBean common = InitParamHandler.getCommonParamBean();
		SDKParamBean sdk = InitParamHandler.getSdkParamBean();
		row.put("DlogSdkVersion", common.getDlogSdkVersion());
		row.put("vOpenId", sdk.getvOpenId());
		row.put("vGameUsersid", InitParamHandler.getUserParamBean().getvGameUsersid());
		row.put("extStr1", common.getExtStr1());
		row.put("SdkVersion", sdk.getSdkVersion());
		return row;
	}

	private static void send(LinkedHashMap<String, Object> row) {
		if (row != null)
			HttpClientRequest.requestData(sContext, "", "POST", row);
	}
}
