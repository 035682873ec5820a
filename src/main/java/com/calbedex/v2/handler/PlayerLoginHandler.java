/*
 * Builds the data for a PlayerLogin report with no validation. setValue clears the four static
 * fields and then always fills them from InitParamHandler, stamping the event time and method name
 * on the common bean. A non-null RequestVo also stamps a session start time; the logout and
 * loading handlers measure elapsed time from such a value on their common bean. The entity then
 * copies in only the optional fields the caller actually filled, leaving the beans' other values
 * as they were.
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

public class PlayerLoginHandler {

	public static final String TAG = "Dsv2Trackstat";
	
	private static GameInfoBean gameInfoBean ;
	private static UserParamBean userParamBean ;
	private static CommonParamBean commonParamBean ;
	private static SDKParamBean sdkParamBean ;


	/**
	 * 组装PlayerLogin上报数据
	 * */
	public static void setValue(RequestVo entity){
		
		//初始化PlayerLogin数据
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		
		//不做校验，只组装客户填入的选填字段
		
		//数据组装
		setPlayerLoginParam(entity) ;	
	}

	/**
	 *  组装Login上报数据
	 * */
	private static void setPlayerLoginParam(RequestVo entity){
		
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		userParamBean = InitParamHandler.getUserParamBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		sdkParamBean = InitParamHandler.getSdkParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));		
		
		//设置调用方法名
		commonParamBean.setMethod("PlayerLogin");

		//不需考虑是否填入userid		
		if(null == entity){
			// A null entity stops here, after the time and method are set, so no session start
			// time is recorded and every optional field keeps its earlier value.
			return;
		}
		
		//组装字段信息
	
		if(!TextUtils.isEmpty(entity.getExtStr1())){
			// Unlike the other handlers, this one does not reset ExtStr1 first, so an empty input
			// keeps whatever text the common bean already holds.
			commonParamBean.setExtStr1(entity.getExtStr1());
		}	
		
		// The start time is stored in milliseconds; logout and loading divide the elapsed
		// difference by 1000 to get seconds.
		commonParamBean.setmSessionStartTime(System.currentTimeMillis());
		
		if(!TextUtils.isEmpty(entity.getGameSvrId())){
			gameInfoBean.setGameSvrId(entity.getGameSvrId());
		}
		
		if(!TextUtils.isEmpty(entity.getvGameId())){
			gameInfoBean.setvGameId(entity.getvGameId());
		}
		
		if(!TextUtils.isEmpty(entity.getvUsersid())){
			userParamBean.setvUsersid(entity.getvUsersid());
		}
		
		if(!TextUtils.isEmpty(entity.getZoneId())){
			gameInfoBean.setZoneId(entity.getZoneId());
		}
		
		// Only positive numbers overwrite, so a level or friend count of 0 leaves the bean's
		// existing value in place.
		if(entity.getLevel() > 0){
			gameInfoBean.setLevel(entity.getLevel());
		}
		
		if(entity.getPlayerFriendsNum() > 0){
			userParamBean.setPlayerFriendsNum(entity.getPlayerFriendsNum());
		}

		if(!TextUtils.isEmpty(entity.getvOpenId())){
			sdkParamBean.setvOpenId(entity.getvOpenId());
		}
		
		if(!TextUtils.isEmpty(entity.getvGameUsersid())){
			userParamBean.setvGameUsersid(entity.getvGameUsersid());
		}
		
		if(!TextUtils.isEmpty(entity.getRoleId())){
			userParamBean.setRoleId(entity.getRoleId());
		}
		
		if(!TextUtils.isEmpty(entity.getUserProperty())){
			userParamBean.setUserProperty(entity.getUserProperty());
		}
		
		if(!TextUtils.isEmpty(entity.getBandFlag())){
			gameInfoBean.setBandFlag(entity.getBandFlag());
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
