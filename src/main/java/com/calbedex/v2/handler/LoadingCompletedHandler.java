/*
 * Builds the data for a LoadingCompleted report from a caller-supplied loading time. setValue
 * clears the four static fields and rejects negative times. It then takes the game, common and SDK
 * beans from InitParamHandler, stamps the event time and method name on the common bean, and
 * creates a LoadingCompletedBean. Besides the caller's value, that bean records an SDK-side
 * loading span measured from the session start time held on the common bean.
 */
package com.calbedex.v2.handler;

import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.LoadingCompletedBean;
import com.calbedex.v2.model.SDKParamBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoadingCompletedHandler {
	
	public static final String TAG = "Dsv2Trackstat";

	private static GameInfoBean gameInfoBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static LoadingCompletedBean loadingCompletedBean; 
	
	
	/**
	 * 组装LoadingCompleted上报数据
	 * */
	public static void setValue(int loadingTime){
		
		//初始化LoadingCompleted数据
		gameInfoBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		loadingCompletedBean = null;
		
		//check参数
		try {
			// A negative loading time is logged under TAG and leaves every field null, while zero
			// is accepted.
			checkLoadingCompletedParam(loadingTime);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()) ;
			return ;
		}
		
		//数据组装
		setLoadingCompletedParam(loadingTime) ;
			
	}
	
	/**
	 * 参数校验
	 * */
	private static void checkLoadingCompletedParam(int loadingTime) throws Exception{
				
		//LoadingTime >= 0
		if(loadingTime < 0){
			throw new Exception("LoadingCompleted interface call failed !!!   The LoadingCompleted parameter value fill in error, the value for the >=0 digital");
		}
	}
	
	/**
	 *  组装上报数据
	 * */
	private static void setLoadingCompletedParam(int loadingTime){
		
		// 获取基本共有json字段内容
		gameInfoBean = InitParamHandler.getGameInfoBean() ;
		commonParamBean = InitParamHandler.getCommonParamBean() ;
		sdkParamBean = InitParamHandler.getSdkParamBean() ;
		
		//获取当前时间传入后台
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		
		//设置事件触发接口类型
		commonParamBean.setMethod("LoadingCompleted");

		//组装LoadingCompleted字段
		loadingCompletedBean = new LoadingCompletedBean() ;
		loadingCompletedBean.setLoadingTime(loadingTime);
		
		//sdk loading time 计算
		long loadingspan = 0 ;
		// The session start time is an object that can be null, so before any start time is set on
		// the bean the span stays 0 instead of failing on unboxing.
		if(commonParamBean.getmSessionStartTime()!=null){
			// The result is in whole seconds: a start 65500 ms before now gives 65.
			loadingspan = (System.currentTimeMillis() - commonParamBean.getmSessionStartTime())/1000 ;
		}
		
		loadingCompletedBean.setSdkloadingTime(loadingspan);	
	}

	public static GameInfoBean getGameInfoBean() {
		return gameInfoBean;
	}

	public static CommonParamBean getCommonParamBean() {
		return commonParamBean;
	}

	public static SDKParamBean getSdkParamBean() {
		return sdkParamBean;
	}

	public static LoadingCompletedBean getLoadingCompletedBean() {
		return loadingCompletedBean;
	}
}
