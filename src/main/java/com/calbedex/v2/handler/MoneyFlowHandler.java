/*
 * Builds the data for a MoneyFlow report of a currency gain or loss. setValue clears the five
 * static fields, validates a MoneyVo, and only on success fills them: the game, user, common and
 * SDK beans come from InitParamHandler, plus a new MoneyFlowBean, so the getters return null after
 * a rejected call. The common bean gets the event time, method name and ExtStr1, and the game bean
 * gets the level. The entity's remaining money fields are passed straight into the MoneyFlowBean.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.MoneyFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.MoneyVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MoneyFlowHandler {
	
	public static final String TAG = "Dsv2Trackstat";

	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static MoneyFlowBean moneyFlowBean; 
	
	
	/**
	 * 组装MoneyFlow上报数据
	 * */
	public static void setValue(MoneyVo entity){
		
		//初始化MoneyFlow数据
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		moneyFlowBean = null;
		
		//check参数
		try {
			// Checks run before assembly because setMoneyFlowParam reads entity without a null
			// test; a failure logs its message under TAG and returns, leaving every field null.
			checkMoneyFlowParam(entity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()) ;
			return ;
		}
		
		//数据组装
		setMoneyFlowParam(entity) ;
			
	}
	
	/**
	 * 参数校验
	 * */
	private static void checkMoneyFlowParam(MoneyVo entity) throws Exception{
		
		//MoneyVo 判空	
		if(null == entity){
			throw new Exception("MoneyFlow interface call failed !!!  MoneyVo is null") ;
		}
		
		// iMoney >= 0
		if(entity.getiMoney() < 0){
			throw new Exception("MoneyFlow interface call failed !!!   The iMoney parameter value fill in error, the value for the >=0 digital");
		}
		
		// AddOrReduce 取值 0 或 1
		if(entity.getAddOrReduce() != 0 && entity.getAddOrReduce() != 1){
			// Reached for any value other than 0 or 1, such as 2 or -1, which rejects the whole
			// event.
			throw new Exception("MoneyFlow interface call failed !!!   The AddOrReduce parameter value fill in error,, the range (0, 1)");
		}
		
		// Level >= 0
		if(entity.getLevel() < 0){
			throw new Exception("MoneyFlow interface call failed !!!   The Level parameter value fill in error, the value for the >=0 digital");
		}
		
	}
	
	/**
	 *  组装上报数据
	 * */
	private static void setMoneyFlowParam(MoneyVo entity){
		
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		userParamBean = InitParamHandler.getUserParamBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		sdkParamBean = InitParamHandler.getSdkParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		
		//设置事件触发接口类型
		commonParamBean.setMethod("MoneyFlow");
		
		//公共字段的组装
		commonParamBean.setExtStr1("");
		
		// ExtStr1 was just reset to empty, so a null or empty input leaves it empty instead of
		// keeping text from an earlier event on the common bean.
		if(!TextUtils.isEmpty(entity.getExtStr1())){

			commonParamBean.setExtStr1(entity.getExtStr1());
			
		}
		
		//与gameInfo有关的值的组装
		gameInfoBean.setLevel(entity.getLevel());
		
		//组装MoneyFlow字段
		moneyFlowBean = new MoneyFlowBean() ;
				
		// AfterMoney, iMoneyType, reason, sub-reason and scene type are copied without any check;
		// only iMoney, AddOrReduce and level were validated.
		moneyFlowBean.setAddOrReduce(entity.getAddOrReduce());
		moneyFlowBean.setAfterMoney(entity.getAfterMoney());
		moneyFlowBean.setiMoney(entity.getiMoney());
		moneyFlowBean.setiMoneyType(entity.getiMoneyType());
		moneyFlowBean.setReason(entity.getReason());
		moneyFlowBean.setSubReason(entity.getSubReason());
		moneyFlowBean.setSceneType(entity.getSceneType());
			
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

	public static MoneyFlowBean getMoneyFlowBean() {
		return moneyFlowBean;
	}
}
