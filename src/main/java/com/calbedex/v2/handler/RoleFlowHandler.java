/*
 * Checks a role event's input and, if it passes, builds the beans for a RoleFlow report into
 * static fields that callers read back through the getters. setValue first clears all five fields
 * and then runs the checks. A failed check is logged under TAG and leaves every getter returning
 * null. On success, the game, user, common and SDK beans are taken from InitParamHandler, the
 * common bean is stamped with the time, the method name and extStr1, and a new RoleFlowBean is
 * filled from the RoleVo.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.RoleFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RoleVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * RoleFlow接口处理类
 */
public class RoleFlowHandler {

	public static final String TAG = "Dsv2Trackstat";

	/**
	 * These hold the result of the latest setValue call; they are null until a call succeeds and
	 * are reset at the start of each call.
	 */
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static RoleFlowBean roleFlowBean;
	
	/**
	 * RoleFlow接口数据设值
	 * 
	 * @param roleVo 
	 * @return void
	 */
	public static void setValue(RoleVo roleVo) {
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		roleFlowBean = null;
		
		// Only the first failing check's message is logged, because the exception ends the call.
		try {
			checkRoleFlowParam(roleVo);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		
		setRoleFlowParam(roleVo);
	}
	
	/**
	 * 校验RoleFlow接口参数
	 * 
	 * @param roleVo 
	 */
	private static void checkRoleFlowParam(RoleVo roleVo) throws Exception {
		if (roleVo == null) {
			throw new Exception("RoleFlow interface call failed !!!  RoleVo is null");
		}
		if (TextUtils.isEmpty(roleVo.getiRoleId())) {
			throw new Exception("RoleFlow interface call failed !!!   The iRoleId parameter value must not be empty");
		}
		if (TextUtils.isEmpty(roleVo.getvRoleName())) {
			throw new Exception("RoleFlow interface call failed !!!   The vRoleName parameter value must not be empty");
		}
        if (TextUtils.isEmpty(roleVo.getvRoleSex())) {
        	throw new Exception("RoleFlow interface call failed !!!   The vRoleSex parameter value must not be empty");
        }
        // Only negative levels are rejected, so 0 passes and -1 fails; vRoleType and the operation
        // type are not checked.
        if (roleVo.getvRoleLevel() < 0) {
        	throw new Exception("RoleFlow interface call failed !!!   The vRoleLevel parameter value fill in error, the value for the >=0 digital");
        }
	}
	
	/**
	 * RoleFlow接口参数设值
	 * 
	 * @param roleVo 
	 * @return void
	 */
	private static void setRoleFlowParam(RoleVo roleVo) {

		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();

		// The common bean is used without a null check, so InitParamHandler must already hold one;
		// Locale.US keeps the formatted digits ASCII on any device locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		commonParamBean.setDtEventTime(df.format(new Date()));
		commonParamBean.setMethod("RoleFlow");

		// Resetting to "" first means a null or empty extStr1 clears any value an earlier event
		// left on this object.
		commonParamBean.setExtStr1("");
		if (!TextUtils.isEmpty(roleVo.getExtStr1()))
		{
			commonParamBean.setExtStr1(roleVo.getExtStr1());
		}
		
		roleFlowBean = new RoleFlowBean();
		roleFlowBean.setiRoleId(roleVo.getiRoleId());
		roleFlowBean.setvOperationType(roleVo.getVPERATIONTYPE());
		roleFlowBean.setvRoleLevel(roleVo.getvRoleLevel());
		roleFlowBean.setvRoleName(roleVo.getvRoleName());
		roleFlowBean.setvRoleSex(roleVo.getvRoleSex());
		roleFlowBean.setvRoleType(roleVo.getvRoleType());
	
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
	
	public static RoleFlowBean getRoleFlowBean() {
		return roleFlowBean;
	}

}
