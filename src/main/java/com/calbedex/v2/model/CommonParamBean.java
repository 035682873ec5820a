package com.calbedex.v2.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 通用信息
 */
public class CommonParamBean implements Cloneable {

	/**
	 * 接口名
	 */
	private String method;
	
	/**
	 * 接口调用时间
	 * 格式为: "%Y-%m-%d %H:%M:%S"
	 */
	private String dtEventTime;

	/**
	 * SDK启动时的SDKServer时间
	 */
	private Long mSessionStartTime;

	/**
	 * 接口带过来的IP地址
	 */
	private String requestIP;
	
	/**
	 * 扩展字段（接口参数）
	 */
	private String extStr1;
	
	/**
	 * 数据分析SDK版本号
	 */
	private String DlogSdkVersion;

	/**
	 * 流水号
	 */
	private String Sequence;
	
	private Map<String, Long> mTaskTimeMap = new HashMap<String, Long>();
	
	
	/**
	 * 获取接口名
	 * 
	 * @return String
	 */
	public String getMethod() {
		return method;
	}
	
	/**
	 * 设置接口名
	 * 
	 * @return void
	 */
	public void setMethod(String method) {
		this.method = method;
	}
	
	/**
	 * 获取接口调用时间
	 * 
	 * @return String
	 */
	public String getDtEventTime() {
		return dtEventTime;
	}
	
	/**
	 * 设置接口调用时间
	 * 
	 * @return void
	 */
	public void setDtEventTime(String dtEventTime) {
		this.dtEventTime = dtEventTime;
	}
	
	/**
	 * 获取SDK启动时的SDKServer时间
	 * 
	 * @return Long
	 */
	public Long getmSessionStartTime() {
		return mSessionStartTime;
	}
	
	/**
	 * 设置SDK启动时的SDKServer时间
	 * 
	 * @return void
	 */
	public void setmSessionStartTime(Long mSessionStartTime) {
		this.mSessionStartTime = mSessionStartTime;
	}
	
	/**
	 * 获取接口带过来的IP地址
	 * 
	 * @return String
	 */
	public String getRequestIP() {
		return requestIP;
	}
	
	/**
	 * 设置接口带过来的IP地址
	 * 
	 * @return void
	 */
	public void setRequestIP(String requestIP) {
		this.requestIP = requestIP;
	}

	/**
	 * 获取扩展字段（接口参数）
	 * 
	 * @return String
	 */
	public String getExtStr1() {
		return extStr1;
	}
	
	/**
	 * 设置扩展字段（接口参数）
	 * 
	 * @return void
	 */
	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}
	
	/**
	 * 获取数据分析SDK版本号
	 * 
	 * @return String
	 */
	public String getDlogSdkVersion() {
		return DlogSdkVersion;
	}
	
	/**
	 * 设置数据分析SDK版本号
	 * 
	 * @return void
	 */
	public void setDlogSdkVersion(String dlogSdkVersion) {
		DlogSdkVersion = dlogSdkVersion;
	}
	
	/**
	 * 获取流水号
	 * 
	 * @return String
	 */
	public String getSequence() {
		return Sequence;
	}
	
	/**
	 * 设置流水号
	 * 
	 * @return void
	 */
	public void setSequence(String sequence) {
		Sequence = sequence;
	}

	/**
	 * 记录任务开始时间
	 *
	 * @param levelId 关卡标示(profileID + battleID)
	 * @param time 时间
	 * @return void
	 */
	public void putTaskTime(String levelId, long time) {
		mTaskTimeMap.put(levelId, time);
	}
	/**
	 * 获取任务开始时间
	 *
	 * @param levelId 关卡标示(profileID + battleID)
	 * @return Long
	 */
	public Long getTaskTime(String levelId) {
		return mTaskTimeMap.get(levelId);
	}
	/**
	 * 删除任务开始时间
	 *
	 * @param levelId 关卡标示(profileID + battleID)
	 * @return void
	 */
	public void delTaskTime(String levelId, long time) {
		mTaskTimeMap.remove(levelId);
	}

	@Override
	public CommonParamBean clone() {

		CommonParamBean o = null;

		try {
			o = (CommonParamBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return o;
	}
}
