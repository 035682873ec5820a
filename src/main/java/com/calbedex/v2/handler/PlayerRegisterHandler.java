/*
 * Builds the data for a PlayerRegister report and requires a non-empty user id. setValue clears
 * the three static fields, validates the RequestVo, and only on success fills the game, user and
 * common beans from InitParamHandler; no SDK bean is kept. The common bean gets the event time,
 * method name and ExtStr1. The game bean gets the server and zone ids when they are provided, and
 * the user bean gets the id.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayerRegisterHandler {
	
	public static final String TAG = "Dsv2Trackstat";

	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;



	
	/**
	 * 组装PlayerRegister上报数据
	 * */
	public static void setValue(RequestVo entity){
		
		//初始化PlayerRegister数据
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		
		//check参数
		try {
			// Validation must come before assembly because setPlayerRegisterParam reads entity
			// without null tests; a null entity or an empty id is logged under TAG and leaves all
			// fields null.
			checkPlayerRegisterParam(entity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()) ;
			return ;
		}
		
		//数据组装
		setPlayerRegisterParam(entity) ;
			
	}
	
	/**
	 * 组装Register上报数据
	 * */
	private static void setPlayerRegisterParam(RequestVo entity){
		
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		userParamBean = InitParamHandler.getUserParamBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		
		//设置事件触发接口类型
		commonParamBean.setMethod("PlayerRegister");
		
		//组装公共字段信息
		commonParamBean.setExtStr1("");
		
		if(!TextUtils.isEmpty(entity.getExtStr1())){
			commonParamBean.setExtStr1(entity.getExtStr1());
		}
		
		
		//与gameInfo有关的值的组装
		if(!TextUtils.isEmpty(entity.getGameSvrId())){
			
			gameInfoBean.setGameSvrId(entity.getGameSvrId());
	
		}
		
		// Empty server or zone ids leave the game bean's existing values untouched.
		if(!TextUtils.isEmpty(entity.getZoneId())){
			gameInfoBean.setZoneId(entity.getZoneId());
		}
		// Written unconditionally because the check has already guaranteed a non-empty id.
		userParamBean.setvUsersid(entity.getvUsersid());
		
	}
	
	/**
	 * 参数userid校验
	 * */
	private static void checkPlayerRegisterParam(RequestVo entity) throws Exception{
		
		//RequestVo 判空			
		if(null == entity){
			throw new Exception("Registration interface call failed !!!  RequestVo is null") ;
		}
		
		// userid String 判空 
		if(TextUtils.isEmpty(entity.getvUsersid())){
			throw new Exception("Registration interface call failed !!!   vUsersid is null");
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



}
