/*
 * Builds the data for a PlayerExpFlow report of an experience change. setValue clears the five
 * static fields and validates a PlayerExpVo: it must be non-null, and its exp change, levels and
 * time must not be negative. The fields are filled only on success, so a rejected call leaves
 * every getter returning null. The game, user and SDK beans are taken from InitParamHandler and
 * stored without modification. The common bean gets the event time, method name and ExtStr1, and a
 * new PlayerExpFlowBean receives the entity's values. Unlike the money and level-task handlers,
 * this one does not update the game bean's level.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.PlayerExpFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.PlayerExpVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayerExpFlowHandler {
	
	public static final String TAG = "Dsv2Trackstat";

	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static PlayerExpFlowBean playerExpFlowBean; 
	
	
	/**
	 * 组装PlayerExpFlow上报数据
	 * */
	public static void setValue(PlayerExpVo entity){
		
		//初始化PlayerExpFlow数据
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		playerExpFlowBean = null;
		
		//check参数
		try {
			// Validation comes before assembly because setPlayerExpFlowParam calls entity getters
			// without a null test; checks stop at the first failing field, so only one problem is
			// logged per call.
			checkPlayerExpFlowParam(entity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()) ;
			return ;
		}
		
		//数据组装
		setPlayerExpFlowParam(entity) ;
			
	}
	
	/**
	 * 参数校验
	 * */
	private static void checkPlayerExpFlowParam(PlayerExpVo entity) throws Exception{
		
		//PlayerExpVo 判空			
		if(null == entity){
			throw new Exception("PlayerExpFlow interface call failed !!!  PlayerExpVo is null") ;
		}
		
		// ExpChange >= 0
		if(entity.getExpChange() < 0){
			// Reached only for a negative change; 0 is accepted, as it is by the level and time
			// checks below.
			throw new Exception("PlayerExpFlow interface call failed !!!   The ExpChange parameter value fill in error, the value for the >=0 digital");
		}
		
		// BeforeLevel >= 0
		if(entity.getBeforeLevel() < 0){
			throw new Exception("PlayerExpFlow interface call failed !!!   The BeforeLevel parameter value fill in error, the value for the >=0 digital");
		}
		
		// AfterLevel >= 0
		if(entity.getAfterLevel() < 0){
			throw new Exception("PlayerExpFlow interface call failed !!!   The AfterLevel parameter value fill in error, the value for the >=0 digital");
		}
		
		// Time >= 0
		if(entity.getTime() < 0){
			throw new Exception("PlayerExpFlow interface call failed !!!   The Time parameter value fill in error,, the range (0, 1)");
		}
	}
	
	/**
	 *  组装上报数据
	 * */
	private static void setPlayerExpFlowParam(PlayerExpVo entity){
		
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		userParamBean = InitParamHandler.getUserParamBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		sdkParamBean = InitParamHandler.getSdkParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		
		//设置事件触发接口类型
		commonParamBean.setMethod("PlayerExpFlow");
		
		//公共字段的组装
		commonParamBean.setExtStr1("");
		
		// The common ExtStr1 was just cleared, so it carries the entity's text only when that text
		// is non-empty.
		if(!TextUtils.isEmpty(entity.getExtStr1())){

			commonParamBean.setExtStr1(entity.getExtStr1());
			
		}
	
		//组装PlayerExpFlow字段
		playerExpFlowBean = new PlayerExpFlowBean() ;
				
		// Values are copied as given, and beforeLevel and afterLevel are never compared, so equal
		// or decreasing levels pass.
		playerExpFlowBean.setExpChange(entity.getExpChange());
		playerExpFlowBean.setBeforeLevel(entity.getBeforeLevel());
		playerExpFlowBean.setAfterLevel(entity.getAfterLevel());
		playerExpFlowBean.setTime(entity.getTime());
		playerExpFlowBean.setReason(entity.getReason());
		playerExpFlowBean.setSubReason(entity.getSubReason());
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

	public static PlayerExpFlowBean getPlayerExpFlowBean() {
		return playerExpFlowBean;
	}
	
	
}
