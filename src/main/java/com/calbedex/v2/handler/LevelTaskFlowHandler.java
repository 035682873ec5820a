/*
 * Builds the data for a LevelTaskFlow report. setValue clears the five static fields, validates a
 * LevelTaskVo, and fills them only if every check passes, so the getters return null after a
 * rejected call or before any call. The game, user, common and SDK beans are taken from
 * InitParamHandler and written through their setters, which stamps the event time, method name and
 * level. A fresh LevelTaskFlowBean carries the task fields. Task duration depends on call order:
 * an action type 2 event must come first for a level id, so that a later type 0 or 1 event can
 * measure the time since it.
 */
package com.calbedex.v2.handler;

import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.LevelTaskFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.LevelTaskVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LevelTaskFlowHandler {
	
	public static final String TAG = "Dsv2Trackstat";

	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static LevelTaskFlowBean levelTaskFlowBean; 
	
	
	/**
	 * 组装LevelTaskFlow上报数据
	 * */
	public static void setValue(LevelTaskVo entity){
		
		//初始化LevelTaskFlow数据
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		levelTaskFlowBean = null;
		
		//check参数
		try {
			// Validation runs before assembly because setLevelTaskFlowParam calls entity getters
			// without a null test; any rejection logs its message under TAG and returns with all
			// five fields still null.
			checkLevelTaskFlowParam(entity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()) ;
			return ;
		}
		
		//数据组装
		setLevelTaskFlowParam(entity) ;
			
	}
	
	/**
	 * 参数校验
	 * */
	private static void checkLevelTaskFlowParam(LevelTaskVo entity) throws Exception{
				
		//LevelTaskVo 判空
		if(null == entity){
			throw new Exception("LevelTaskFlow interface call failed !!!  Level is null") ;
		}

		
		//LevelTaskType >= 0
		if(entity.getLevelTaskType() < 0){
			throw new Exception("LevelTaskFlow interface call failed !!!   The LevelTaskType parameter value fill in error, the value for the >=0 digital");
		}
				
		//ActionType >= 0
		if(entity.getActionType() < 0){
			throw new Exception("LevelTaskFlow interface call failed !!!   The ActionType parameter value fill in error, the value for the >=0 digital");
		}
				
		//LevelId >= 0
		if(entity.getLevelId() < 0){
			throw new Exception("LevelTaskFlow interface call failed !!!   The LevelId parameter value fill in error, the value for the >=0 digital");
		}
	
	}
	
	/**
	 *  组装上报数据
	 * */
	private static void setLevelTaskFlowParam(LevelTaskVo entity){
		
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		userParamBean = InitParamHandler.getUserParamBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		sdkParamBean = InitParamHandler.getSdkParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// A new formatter on each call gives seconds-resolution time in the device's default time
		// zone, and Locale.US keeps the digits ASCII.
		commonParamBean.setDtEventTime(df.format(new Date()));
		
		//设置事件触发接口类型
		commonParamBean.setMethod("LevelTaskFlow");
		
		//组装公共字段信息
		commonParamBean.setExtStr1("");
		
		//组装与gameInfo有关的值
		gameInfoBean.setLevel(entity.getLevel());
		
		//计算任务执行时间
		int actionType = entity.getActionType() ;
		int levelId = entity.getLevelId() ;
		long cur = System.currentTimeMillis();
		long duration = 0 ;
		
		// Action type 2 stores the current time keyed by the level id as text and reports a
		// duration of 0; types 0 and 1 subtract that stored time; any other non-negative type
		// reports 0 and leaves the stored times alone.
		if(actionType == 2){
			commonParamBean.putTaskTime(levelId+"",cur) ;
		}else if(actionType == 0 || actionType == 1){
			duration = cur - commonParamBean.getTaskTime(levelId+"") ;
		}

		//组装LevelTaskFlow字段
		levelTaskFlowBean = new LevelTaskFlowBean() ;
		levelTaskFlowBean.setActionType(actionType);
		levelTaskFlowBean.setLevel(entity.getLevel());
		levelTaskFlowBean.setLevelId(levelId);
		levelTaskFlowBean.setLevelTaskType(entity.getLevelTaskType());
		levelTaskFlowBean.setReason(entity.getReason());
		// Milliseconds are truncated to whole seconds, so 125400 ms elapsed since the type 2 event
		// for the same level id is reported as 125.
		levelTaskFlowBean.setDuration(duration/1000);
		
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

	public static LevelTaskFlowBean getLevelTaskFlowBean() {
		return levelTaskFlowBean;
	}
}
