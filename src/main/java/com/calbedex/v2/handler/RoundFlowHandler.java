/*
 * Checks a round event's input and, if it passes, builds the beans for a RoundFlow report into
 * static fields that the getters expose. setValue nulls every field before checking, so after a
 * rejected RoundVo all getters return null and the reason is logged under TAG. On success, the
 * shared game, user, common and SDK beans come from InitParamHandler. The common bean gets the
 * current time, the method name RoundFlow and extStr1, and a new RoundFlowBean copies the round's
 * values. A later setValue call replaces whatever an earlier one left.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.RoundFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RoundVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * RoundFlow接口处理类
 */
public class RoundFlowHandler {
	
	public static final String TAG = "Dsv2Trackstat";


	/**
	 * These are null until setValue succeeds, and again after any call whose input is rejected.
	 */
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static RoundFlowBean roundFlowBean;
	
	/**
	 * RoundFlow接口数据设值
	 * 
	 * @param roundVo 
	 * @return void
	 */
	public static void setValue(RoundVo roundVo) {
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		roundFlowBean = null;
		
		try {
			checkRoundFlowParam(roundVo);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		
		setRoundFlowParam(roundVo);
	}
	
	/**
	 * RoundFlow接口参数校验
	 * 
	 * @param roundVo 
	 */
	private static void checkRoundFlowParam(RoundVo roundVo) throws Exception {
		if (roundVo == null) {
			throw new Exception("RoundFlow interface call failed !!!  RoundVo is null");
		}
        // The checks run in order and stop at the first failure. With roundScore -1 and gold -5,
        // only the RoundScore message is logged. Zero is accepted for every numeric field;
        // BattleID, BattleType and Result are not checked.
        if (roundVo.getRoundScore() < 0) {
        	throw new Exception("RoundFlow interface call failed !!!   The RoundScore parameter value fill in error, the value for the >=0 digital");
        }
        if (roundVo.getRoundTime() < 0) {
        	throw new Exception("RoundFlow interface call failed !!!   The RoundTime parameter value fill in error, the value for the >=0 digital");
        }
        if (roundVo.getRank() < 0) {
        	throw new Exception("RoundFlow interface call failed !!!   The Rank parameter value fill in error, the value for the >=0 digital");
        }
        if (roundVo.getGold() < 0) {
        	throw new Exception("RoundFlow interface call failed !!!   The Gold parameter value fill in error, the value for the >=0 digital");
        }
	}
	
	/**
	 * RoundFlow接口参数设值
	 * 
	 * @param roundVo 
	 * @return void
	 */
	private static void setRoundFlowParam(RoundVo roundVo) {

		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();

		// The time uses the device's default time zone; the format is built on each call rather
		// than kept in a static field.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		commonParamBean.setMethod("RoundFlow");

		// Clearing first keeps an extStr1 from an earlier event off this object when the new one
		// is null or empty.
		commonParamBean.setExtStr1("");
		if (!TextUtils.isEmpty(roundVo.getExtStr1()))
		{
			commonParamBean.setExtStr1(roundVo.getExtStr1());
		}
		
		roundFlowBean = new RoundFlowBean();
		roundFlowBean.setBattleID(roundVo.getBattleID());
		roundFlowBean.setBattleType(roundVo.getBattleType());
		roundFlowBean.setGold(roundVo.getGold());
		roundFlowBean.setRank(roundVo.getRank());
		roundFlowBean.setResult(roundVo.getResult());
		roundFlowBean.setRoundScore(roundVo.getRoundScore());
		roundFlowBean.setRoundTime(roundVo.getRoundTime());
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
	
	public static RoundFlowBean getRoundFlowBean() {
		return roundFlowBean;
	}

}
