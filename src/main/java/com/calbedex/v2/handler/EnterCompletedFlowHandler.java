/*
 * Records that the player has entered the game. setValue clears the staged references and
 * validates the request. It then takes InitParamHandler's shared beans and writes server id, zone
 * id, level, role id and game user id into them, along with the current time and the method
 * "EnterCompletedFlow". Because the beans are shared, these identity values stay in place for
 * later reports that read them, such as the server, zone and game user id in CrashFlowHandler's
 * report. No event-specific bean is created, and the getters return the shared beans, or null
 * after a failed check.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EnterCompletedFlowHandler {

	public static final String TAG = "Dsv2Trackstat";
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;

	public static void setValue(RequestVo entity) {
		// release
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;

		try {
			checkEnterCompletedFlowParam(entity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		setEnterCompletedFlowParam(entity);
	}

	/**
	 * Checks run in this order and stop at the first failure: null entity, empty server id, empty
	 * zone id, empty role id, negative level, empty game user id. A level of 0 is accepted and -1
	 * is rejected.
	 */
	private static void checkEnterCompletedFlowParam(RequestVo entity) throws Exception {
		if (null == entity) {
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  RequestVo is null");
		} else if (TextUtils.isEmpty(entity.getGameSvrId())) {
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  GameSvrId is null");
		} else if (TextUtils.isEmpty(entity.getZoneId())) {
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  ZoneId is null");
		}  else if(TextUtils.isEmpty(entity.getRoleId())){
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  roleId is null");
		}else if (entity.getLevel() < 0) {
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!   The Level  parameter value fill in error, the value for the >=0 digital");
		} else if(TextUtils.isEmpty(entity.getvGameUsersid())){
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  vGameUsersid is null");
		}
	}

	/**
	 * Unlike the item handlers, this leaves extStr1 as the last event set it.
	 */
	private static void setEnterCompletedFlowParam(RequestVo entity) {
		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));// dtEventTime”,当前时间，格式yyyy-MM-dd
																// HH:mm:ss
		commonParamBean.setMethod("EnterCompletedFlow");

		gameInfoBean.setGameSvrId(entity.getGameSvrId());
		gameInfoBean.setZoneId(entity.getZoneId());
		gameInfoBean.setLevel(entity.getLevel());
		userParamBean.setRoleId(entity.getRoleId());
		userParamBean.setvGameUsersid(entity.getvGameUsersid());
	}

	public static GameInfoBean getGameInfoBean() {
		return gameInfoBean;
	}

	public static UserParamBean getUserParamBean() {
		return userParamBean;
	}

	public static CommonParamBean getCommonParamBean() {
		return commonParamBean;
	}

	public static SDKParamBean getSdkParamBean() {
		return sdkParamBean;
	}
}
