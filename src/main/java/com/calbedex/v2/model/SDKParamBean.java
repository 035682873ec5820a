/*
 * Holds the SDK version and vOpenId, and can copy itself.
 */
package com.calbedex.v2.model;

/**
 * 
 * 包装组件组装参数
 */
public class SDKParamBean implements Cloneable {

	/**
	 * SDK版本号
	 */
	private String sdkVersion;

	/**
	 * 游戏启动以后创建和获取的唯一标识
	 */
	private String vOpenId;

	/**
	 * 获取SDK版本号
	 * @return
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}
	/**
	 * 设置SDK版本号
	 */
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	/**
	 * 获取唯一标识
	 * @return
	 */
	public String getvOpenId() {
		return vOpenId;
	}
	/**
	 * 设置唯一标识
	 */
	public void setvOpenId(String vOpenId) {
		this.vOpenId = vOpenId;
	}
	
	@Override
	public SDKParamBean clone() {

		SDKParamBean o = null;

		try {
			// Object.clone gives a new instance sharing both String references. Since the class
			// implements Cloneable, the catch branch is not expected to run; if it did, null would
			// be returned.
			o = (SDKParamBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return o;
	}
	
}
