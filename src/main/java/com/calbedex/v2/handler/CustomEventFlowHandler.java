/*
 * Validates a custom event and stages it for sending. setValue clears the staged references and
 * checks that the event has an id. It then points the fields at InitParamHandler's shared beans,
 * stamps them with the current time, the method "CustomEvent" and extStr1, and builds a new
 * CustomEventFlowBean from the caller's values. Callers read the result through the getters
 * afterwards, and all of them return null when validation failed.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.CustomEventFlowBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.CustomEventVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomEventFlowHandler {
	public static final String TAG = "Dsv2Trackstat";
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static CustomEventFlowBean customEventFlowBean;

	/**
	 * Clearing first means a rejected entity leaves no beans from an earlier event behind. A
	 * failure is only logged and never reaches the caller as an exception.
	 */
	public static void setValue(CustomEventVo entity){
		//release
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		customEventFlowBean = null;
		
		try{
			checkCustomEventFlowParam(entity);
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			return;
		}
		setCustomEventFlowParam(entity);
	}

	private static void checkCustomEventFlowParam(CustomEventVo entity) throws Exception{
		if(null == entity){
			throw new Exception("CustomEventFlow interface call failed !!!  ItemVo is null");
		}else if(TextUtils.isEmpty(entity.getEventId())){
			throw new Exception("CustomEventFlow interface call failed !!!   The iRoleId parameter value must not be empty");
		}
	}

	/**
	 * Writes into the beans InitParamHandler owns, so method, dtEventTime and extStr1 stay changed
	 * for any later reader of those beans.
	 */
	private static void setCustomEventFlowParam(CustomEventVo entity){
		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));//dtEventTime”,当前时间，格式yyyy-MM-dd HH:mm:ss
		commonParamBean.setMethod("CustomEvent");

		customEventFlowBean = new CustomEventFlowBean();
		customEventFlowBean.setEventId(entity.getEventId());
		customEventFlowBean.setEventParam(entity.getEventParam());
		customEventFlowBean.setEventParamValue(entity.getEventParamValue());
		customEventFlowBean.setEventTime(df.format(new Date()));
		// Reset before the optional copy, so an extStr1 left on the shared bean by an earlier
		// event is not carried into an event that supplies none.
		commonParamBean.setExtStr1("");
		if(!TextUtils.isEmpty(entity.getExtStr1())){
			commonParamBean.setExtStr1(entity.getExtStr1());
		}

	}

	public static GameInfoBean getGameInfoBean(){
		return gameInfoBean;
	}

	public static UserParamBean getUserParamBean(){
		return userParamBean;
	}

	public static CommonParamBean getCommonParamBean(){
		return commonParamBean;
	}

	public static SDKParamBean getSdkParamBean(){
		return sdkParamBean;
	}

	public static CustomEventFlowBean getCustomEventFlowBean(){
		return customEventFlowBean;
	}
	
}
