package com.calbedex.v2.model;

/**
 * 
 * LoadingCompleted接口javabean
 */
public class LoadingCompletedBean {
	
	/**
	 * 加载SDK的起始时间到SDK加载完毕的时间
	 */
	private long loadingTime;

	/**
	 * 加载游戏界面的启动时间到第一个界面完全可以操作的时间
	 */
	private long sdkloadingTime;
	
	
	/**
	 * 获取加载SDK的起始时间到SDK加载完毕的时间
	 * 
	 * @return long
	 */
	public long getLoadingTime() {
		return loadingTime;
	}
	/**
	 * 设置加载SDK的起始时间到SDK加载完毕的时间
	 * 
	 * @return void
	 */
	public void setLoadingTime(long loadingTime) {
		this.loadingTime = loadingTime;
	}
	
	/**
	 * 获取加载游戏界面的启动时间到第一个界面完全可以操作的时间
	 * 
	 * @return long
	 */
	public long getSdkloadingTime() {
		return sdkloadingTime;
	}
	/**
	 * 设置加载游戏界面的启动时间到第一个界面完全可以操作的时间
	 * 
	 * @return void
	 */
	public void setSdkloadingTime(long sdkloadingTime) {
		this.sdkloadingTime = sdkloadingTime;
	}
	

}
