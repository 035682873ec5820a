/*
 * Validates a change in an item's quantity and stages it for sending. setValue clears the staged
 * references and checks the counts and the direction flag. It then points the fields at
 * InitParamHandler's shared beans, stamps the current time, the method "ItemFlow" and extStr1 on
 * them, and copies the item fields into a new ItemFlowBean. The getters return the staged objects
 * afterwards, or null for all of them when the check failed.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.ItemVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemFlowHandler {
	public static final String TAG = "Dsv2Trackstat";
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static ItemFlowBean itemFlowBean;

	/**
	 * Failures are logged under TAG and swallowed, so callers learn of them only through null
	 * getters.
	 */
	public static void setValue(ItemVo entity){
		//release
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		itemFlowBean = null;
		
		try {
			checkItemFlowParam(entity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		setItemFlowParam(entity);
	}

	/**
	 * Rules are checked in this order: afterCount >= 0, addOrReduce exactly 0 or 1, count >= 0.
	 * For example, addOrReduce 2 fails the second check even when both counts are valid. Ids,
	 * reason and scene fields are not checked.
	 */
	private static void checkItemFlowParam(ItemVo entity) throws Exception {
		if(null == entity){
			throw new Exception("ItemFlow interface call failed !!!  ItemVo is null");
		}else if(entity.getAfterCount() < 0){
			throw new Exception("ItemFlow interface call failed !!!   The AfterCount parameter value fill in error, the value for the >=0 digital");
		}else if(entity.getAddOrReduce() != 0 && entity.getAddOrReduce() != 1){
			throw new Exception("ItemFlow interface call failed !!!   The AddOrReduce parameter value fill in error,, the range (0, 1)");
		}else if(entity.getCount() < 0){
			throw new Exception("ItemFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
		}
	}

	private static void setItemFlowParam(ItemVo entity){
		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));//dtEventTime”,当前时间，格式yyyy-MM-dd HH:mm:ss
		// Written on the shared bean, so it stays set until another handler or init replaces it.
		commonParamBean.setMethod("ItemFlow");
		// Cleared first, so an extStr1 left by an earlier event does not attach itself to this
		// one.
		commonParamBean.setExtStr1("");
		if(!TextUtils.isEmpty(entity.getExtStr1())){
			commonParamBean.setExtStr1(entity.getExtStr1());
		}
		
		itemFlowBean = new ItemFlowBean();
		itemFlowBean.setiGoodsId(entity.getiGoodsId());//物品的ID
		itemFlowBean.setiGoodsType(entity.getiGoodsType());//物品的类型编号
		itemFlowBean.setAfterCount(entity.getAfterCount());//变化后剩余的物品数量
		itemFlowBean.setAddOrReduce(entity.getAddOrReduce());//增加还是减少，0：增加、1：减少。
		itemFlowBean.setCount(entity.getCount());//数量的变化
		itemFlowBean.setReason(entity.getReason());//变化原因
		itemFlowBean.setSubReason(entity.getSubReason());//变化子原因
		itemFlowBean.setSceneType(entity.getSceneType());//货币展示的场景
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

	public static ItemFlowBean getItemFlowBean(){
		return itemFlowBean;
	}
}
