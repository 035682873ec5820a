/*
 * Builds one crash report and sends it straight away. doCrash reads the device, game, user, SDK
 * and common beans that InitParamHandler holds, then copies their fields and the caller's crash
 * text into a map keyed by report field names. It posts that map through HttpClientRequest. It
 * keeps no state and writes nothing into the shared beans, so the server, zone and game user id
 * that EnterCompletedFlowHandler stored earlier appear in the report as they stand.
 */
package com.calbedex.v2.handler;

import android.content.Context;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.utils.HttpClientRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CrashFlowHandler {

	/**
	 * InitParamHandler.init must have succeeded first, because every bean fetched below is
	 * dereferenced without a null check. crashMessage is put into the map as given.
	 */
	public static void doCrash(Context ctx, String crashMessage){
		// A LinkedHashMap keeps insertion order, so the fields reach the request in the order they
		// are put here.
		LinkedHashMap<String, Object> paraMap = new LinkedHashMap<String, Object>();
		TerminalBean terminalBean = InitParamHandler.getTerminalBean();
		CommonParamBean commonParamBean = InitParamHandler.getCommonParamBean();
		GameInfoBean gameInfoBean = InitParamHandler.getGameInfoBean();
		SDKParamBean sdkParamBean = InitParamHandler.getSdkParamBean();
		UserParamBean userParamBean = InitParamHandler.getUserParamBean();

		paraMap.put("method", "CrashFlow");
		paraMap.put("GameSvrId", gameInfoBean.getGameSvrId());
		// The time is taken at report time, not from the dtEventTime stored in commonParamBean.
		// Locale.US keeps the digits ASCII whatever the device locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		paraMap.put("dtEventTime", df.format(new Date()));// yyyy-MM-dd
															// HH:mm:ss
		paraMap.put("vGameId", gameInfoBean.getvGameId());
		paraMap.put("vGameAppkey", gameInfoBean.getvGameAppkey());
		paraMap.put("PlatID", terminalBean.getPlatID());// #1 android
		paraMap.put("vUsersid", userParamBean.getvUsersid());
		paraMap.put("ClientVersion", gameInfoBean.getClientVersion());
		paraMap.put("ChannelID", gameInfoBean.getChannelID());
		paraMap.put("DeviceId", terminalBean.getDeviceId());
		paraMap.put("ZoneId", gameInfoBean.getZoneId());
		paraMap.put("SystemSoftware", terminalBean.getSystemSoftware());
		paraMap.put("SystemHardware", terminalBean.getSystemHardware());
		paraMap.put("TelecomOper", terminalBean.getTelecomOper());
		paraMap.put("Network", terminalBean.getNetwork());
		paraMap.put("ScreenWidth", terminalBean.getScreenWidth());
		paraMap.put("ScreenHight", terminalBean.getScreenHight());
		paraMap.put("Density", terminalBean.getDensity());
		paraMap.put("CpuHardware", terminalBean.getCpuHardware());
		paraMap.put("Memory", terminalBean.getMemory());
		paraMap.put("GLRender", terminalBean.getOpenglRender());
		paraMap.put("GLVersion", terminalBean.getOpenglVersion());
		paraMap.put("imei", terminalBean.getImei());
		paraMap.put("imsi", terminalBean.getImsi());
		paraMap.put("macaddress", terminalBean.getMacAddress());
		paraMap.put("androidsystemid", terminalBean.getAndroidSystemID());
		paraMap.put("DlogSdkVersion", commonParamBean.getDlogSdkVersion());
		paraMap.put("CrashMsg", crashMessage);
		paraMap.put("vOpenId", sdkParamBean.getvOpenId());
		paraMap.put("vGameUsersid", userParamBean.getvGameUsersid());
		paraMap.put("extStr1", commonParamBean.getExtStr1());
		paraMap.put("brand", terminalBean.getBrand());
		paraMap.put("SdkVersion",sdkParamBean.getSdkVersion());
		// The map goes out in a single POST call. Nothing here catches an exception or retries.
		HttpClientRequest.requestData(ctx, "", "POST", paraMap);
	}
}
