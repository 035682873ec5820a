/*
 * Validates a change that involves both an item and money, and stages it for sending. setValue
 * clears the staged references and rejects a negative count, money amount or level. It then uses
 * InitParamHandler's shared beans, stamps the time, the method "ItemMoneyFlow" and extStr1 on
 * them, and writes the role level into the shared game bean. A new ItemMoneyFlowBean carries the
 * goods, money and scene values. The getters return all staged objects, or null when the check
 * failed.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemMoneyFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.ItemMoneyVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemMoneyFlowHandler {
	public static final String TAG = "Dsv2Trackstat";
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static ItemMoneyFlowBean itemMoneyFlowBean;


	/**
	 * Clearing before the check means a rejected call leaves every getter null instead of exposing
	 * the previous event.
	 */
	public static void setValue(ItemMoneyVo entity){
		//release
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		itemMoneyFlowBean = null;
		
		try{
			checkItemMoneyFlowParam(entity);
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			return;
		}
		setItemMoneyFlowParam(entity);
	}

	/**
	 * Checks stop at the first failure, in the order count, iMoney, level. Each must be >= 0, so 0
	 * passes and -1 fails. Goods id, goods type, money type and scene are copied without checks.
	 */
	private static void checkItemMoneyFlowParam(ItemMoneyVo entity) throws Exception{
		if(null == entity){
			throw new Exception("ItemMoneyFlow interface call failed !!!  Level is null");
		}else if(entity.getCount() < 0){
			throw new Exception("ItemMoneyFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
		}else if(entity.getiMoney() < 0){
			throw new Exception("ItemMoneyFlow interface call failed !!!   The iMoney parameter value fill in error, the value for the >=0 digital");
		}else if(entity.getLevel() < 0){
			throw new Exception("ItemMoneyFlow interface call failed !!!   The Level parameter value fill in error, the value for the >=0 digital");
		}
	}

	private static void setItemMoneyFlowParam(ItemMoneyVo entity){
		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));//dtEventTime”,当前时间，格式yyyy-MM-dd HH:mm:ss
		commonParamBean.setMethod("ItemMoneyFlow");
		// Reset before the optional copy, so the shared bean does not keep an extStr1 from an
		// earlier event.
		commonParamBean.setExtStr1("");
		if(!TextUtils.isEmpty(entity.getExtStr1())){
			commonParamBean.setExtStr1(entity.getExtStr1());
		}
		
		// The level goes into the shared game bean, so it replaces the level
		// EnterCompletedFlowHandler stored, for every later reader.
		gameInfoBean.setLevel(entity.getLevel());//游戏角色等级
		itemMoneyFlowBean = new ItemMoneyFlowBean();
		itemMoneyFlowBean.setiGoodsId(entity.getiGoodsId());//游戏物品ID
		itemMoneyFlowBean.setiGoodsType(entity.getiGoodsType());//物品的类型编号
		itemMoneyFlowBean.setCount(entity.getCount());//数量的变化
		itemMoneyFlowBean.setiMoney(entity.getiMoney());//钱币数值变化
		itemMoneyFlowBean.setiMoneyType(entity.getiMoneyType());//货币类型
		itemMoneyFlowBean.setSceneType(entity.getSceneType());//货币展示的场景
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

	public static ItemMoneyFlowBean getItemMoneyFlowBean(){
		return itemMoneyFlowBean;
	}
}
