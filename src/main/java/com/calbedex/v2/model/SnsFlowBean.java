package com.calbedex.v2.model;

/**
 * 
 * SnsFlow接口javabean
 */
public class SnsFlowBean {
	
	/**
	 * 推荐的总次数
	 */
	private int recNum;
	
	/**
	 * 推荐的好友数量
	 */
	private int count;

	/**
	 * 推荐平台的类型(3个reason)
	 */
	private int snsType;

	/**
	 * 好友的类型(具体是哪个好友，如果是codecommon，没有区分)
	 */
	private int snsSubType;

	/**
	 * 获取推荐的总次数
	 * 
	 * @return int
	 */
	public int getRecNum() {
		return recNum;
	}
	/**
	 * 设置推荐的总次数
	 * 
	 * @return void
	 */
	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}
	
	/**
	 * 获取赠送数量
	 * 
	 * @return int
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 设置赠送数量
	 * 
	 * @return void
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 获取推荐平台的类型(3个reason)
	 * 
	 * @return int
	 */
	public int getSnsType() {
		return snsType;
	}

	/**
	 * 设置推荐平台的类型(3个reason)
	 * 
	 * @return void
	 */
	public void setSnsType(int snsType) {
		this.snsType = snsType;
	}
	
	/**
	 * 获取好友的类型(具体是哪个好友，如果是codecommon，没有区分)
	 * 
	 * @return int
	 */
	public int getSnsSubType() {
		return snsSubType;
	}

	/**
	 * 设置好友的类型(具体是哪个好友，如果是codecommon，没有区分)
	 * 
	 * @return void
	 */
	public void setSnsSubType(int snsSubType) {
		this.snsSubType = snsSubType;
	}
}
