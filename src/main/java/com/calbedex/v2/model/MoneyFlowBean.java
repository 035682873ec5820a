package com.calbedex.v2.model;

/**
 * 
 * MoneyFlow接口javabean
 */
public class MoneyFlowBean {
	
	/**
	 * 流动之后货币的数量
	 */
	private int afterMoney;
	
	/**
	 * 货币流动的类型
	 */
	private int iMoney;

	/**
	 * 操作来源
	 */
	private int reason;

	/**
	 * 操作来源的子标签
	 */
	private int subReason;
	
	/**
	 * 加或减计算符
	 */
	private int addOrReduce;
	
	/**
	 * 货币类型
	 */
	private int iMoneyType;
	
	/**
	 * 世界观类型
	 */
	private int sceneType;
	
	/**
	 * 获取世界观类型
	 * @return
	 */
	public int getSceneType() {
		return sceneType;
	}
	
	/**
	 * 设置世界观类型
	 * @param sceneType
	 */
	public void setSceneType(int sceneType) {
		this.sceneType = sceneType;
	}

	/**
	 * 获取流动之后货币的数量
	 * @return
	 */
	public int getAfterMoney() {
		return afterMoney;
	}

	/**
	 * 设置流动之后货币的数量
	 * @param afterMoney
	 */
	public void setAfterMoney(int afterMoney) {
		this.afterMoney = afterMoney;
	}

	/**
	 * 获取货币流动的类型
	 * @return
	 */
	public int getiMoney() {
		return iMoney;
	}
	
	/**
	 * 设置货币流动的类型
	 * @param iMoney
	 */
	public void setiMoney(int iMoney) {
		this.iMoney = iMoney;
	}
	
	/**
	 * 获取操作来源
	 * @return
	 */
	public int getReason() {
		return reason;
	}

	/**
	 * 设置操作来源
	 * @param reason
	 */
	public void setReason(int reason) {
		this.reason = reason;
	}
	/**
	 * 获取操作来源的子标签
	 * @return
	 */
	public int getSubReason() {
		return subReason;
	}

	/**
	 *  设置操作来源的子标签
	 * @param subReason
	 */
	public void setSubReason(int subReason) {
		this.subReason = subReason;
	}
	
	/**
	 * 获取加或减计算符
	 * @return
	 */
	public int getAddOrReduce() {
		return addOrReduce;
	}
	
	/**
	 * 设置加或减计算符
	 * @param addOrReduce
	 */
	public void setAddOrReduce(int addOrReduce) {
		this.addOrReduce = addOrReduce;
	}
	
	/**
	 * 获取货币类型
	 * @return
	 */
	public int getiMoneyType() {
		return iMoneyType;
	}

	/**
	 * 设置货币类型
	 * @param iMoneyType
	 */
	public void setiMoneyType(int iMoneyType) {
		this.iMoneyType = iMoneyType;
	}

}
