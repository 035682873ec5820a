/*
 * Builds the data for a PlayerLogout report without validation. setValue clears the four static
 * fields, then takes the beans from InitParamHandler and stamps the event time and method name. It
 * also computes the online time in seconds from the session start stored on the common bean.
 * Optional fields from a non-null RequestVo overwrite bean values only when they are non-empty or
 * positive.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayerLogoutHandler {

	public static final String TAG = "Dsv2Trackstat";
	
	private static GameInfoBean gameInfoBean ;
	private static UserParamBean userParamBean ;
	private static CommonParamBean commonParamBean ;
	private static SDKParamBean sdkParamBean ;


	/**
	 * 组装PlayerLogout上报数据
	 * */
	public static void setValue(RequestVo entity){
		
		//初始化PlayerLogout数据
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		
		//不做校验，只组装客户填入的选填字段
		
		
		//数据组装
		setPlayerLogoutParam(entity) ;	
	
	}

	/**
	 *  组装Logout上报数据
	 * */
	private static void setPlayerLogoutParam(RequestVo entity){
				
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		userParamBean = InitParamHandler.getUserParamBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		sdkParamBean = InitParamHandler.getSdkParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		
		//设置调用方法名
		commonParamBean.setMethod("PlayerLogout");
		
		//在线时长计算（秒）
		long logoutspan = 0 ;
		// Online time is computed before the null check, so it is set even for a null entity; with
		// no start time on the bean it stays 0 rather than failing on unboxing.
		if(commonParamBean.getmSessionStartTime()!=null){
			// Integer division truncates, so a start 3599900 ms ago gives 3599 seconds.
			logoutspan = (System.currentTimeMillis() - commonParamBean.getmSessionStartTime())/1000 ;
		}
		userParamBean.setOnlineTime(logoutspan);
		
		//不需考虑是否填入userid
		if(null == entity){
			return;
		}
		
		//组装字段信息
		if(!TextUtils.isEmpty(entity.getGameSvrId())){
			gameInfoBean.setGameSvrId(entity.getGameSvrId());
		}
		
		if(!TextUtils.isEmpty(entity.getvUsersid())){
			userParamBean.setvUsersid(entity.getvUsersid());
		}
		
		if(!TextUtils.isEmpty(entity.getZoneId())){
			gameInfoBean.setZoneId(entity.getZoneId());
		}
		
		// A level or friend count of 0 or less keeps the bean's current value.
		if(entity.getLevel() > 0){
			gameInfoBean.setLevel(entity.getLevel());
		}
		
		if(entity.getPlayerFriendsNum() > 0){
			userParamBean.setPlayerFriendsNum(entity.getPlayerFriendsNum());
		}

		if(!TextUtils.isEmpty(entity.getRoleId())){
			userParamBean.setRoleId(entity.getRoleId());
		}
		
		// ExtStr1 is not cleared first, so an empty input leaves the common bean's earlier text in
		// place.
		if(!TextUtils.isEmpty(entity.getExtStr1())){
			commonParamBean.setExtStr1(entity.getExtStr1());
		}	
		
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
