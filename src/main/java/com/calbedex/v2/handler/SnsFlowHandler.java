/*
 * Checks a social event's input and, if it passes, fills static fields with the beans for a
 * SnsFlow report, which callers read through the getters. Each setValue call nulls all five fields
 * first. A null SnsVo or a negative count or RecNum is logged under TAG and stops the call.
 * Otherwise the shared beans are taken from InitParamHandler, the common bean is stamped with the
 * time, SnsFlow and extStr1, and a new SnsFlowBean is filled.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.SnsFlowBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.SnsVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * SnsFlow接口处理类
 */
public class SnsFlowHandler {
	
	public static final String TAG = "Dsv2Trackstat";


	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static SnsFlowBean snsFlowBean;
	
	/**
	 * SnsFlow接口数据设值
	 * 
	 * @param snsVo 
	 * @return void
	 */
	public static void setValue(SnsVo snsVo) {
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		snsFlowBean = null;
		
		try {
			checkSnsFlowParam(snsVo);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		
		setSnsFlowParam(snsVo);
	}
	
	
	
	/**
	 * SnsFlow接口参数校验
	 * 
	 * @param snsVo 
	 */
	private static void checkSnsFlowParam(SnsVo snsVo) throws Exception {
		if (snsVo == null) {
			throw new Exception("SnsFlow interface call failed !!!  SnsVo is null");
		}
        // Count is checked before RecNum, so if both are negative only the Count message is
        // logged. A value of 0 passes; the SNS type and subtype are not checked.
        if (snsVo.getCount() < 0) {
        	throw new Exception("SnsFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
        }
        if (snsVo.getRecNum() < 0) {
        	throw new Exception("SnsFlow interface call failed !!!   The RecNum parameter value fill in error, the value for the >=0 digital");
        }
	}
	
	/**
	 * SnsFlow接口参数设值
	 * 
	 * @param snsVo 
	 * @return void
	 */
	private static void setSnsFlowParam(SnsVo snsVo) {

		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();

		// This needs InitParamHandler to hold a common bean already, since the bean is used here
		// without a null check.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		commonParamBean.setMethod("SnsFlow");

		// This clears any earlier extStr1 on this object, so a null or empty value is reported as
		// "".
		commonParamBean.setExtStr1("");
		if (!TextUtils.isEmpty(snsVo.getExtStr1()))
		{
			commonParamBean.setExtStr1(snsVo.getExtStr1());
		}
		
		snsFlowBean = new SnsFlowBean();
		snsFlowBean.setRecNum(snsVo.getRecNum());
		snsFlowBean.setCount(snsVo.getCount());
		snsFlowBean.setSnsType(snsVo.getSNSType());
		snsFlowBean.setSnsSubType(snsVo.getSNSSubType());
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
	
	public static SnsFlowBean getSnsFlowBean() {
		return snsFlowBean;
	}

}
