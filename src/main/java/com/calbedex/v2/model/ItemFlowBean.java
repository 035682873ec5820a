package com.calbedex.v2.model;

/**
 * 
 * ItemFlow接口javabean
 */
public class ItemFlowBean {
	
	/**
	 * 物品类型
	 */
	private int iGoodsType;
	
	/**
	 * 物品ID
	 */
	private int iGoodsId;
	
	/**
	 * 流动之后的数量
	 */
	private int afterCount;

	/**
	 * 物品数量
	 */
	private int count;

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
	 * 世界观类型
	 */
	private int sceneType;
	

	/**
	 * 获取物品类型
	 * @return
	 */
	public int getiGoodsType() {
		return iGoodsType;
	}

	/**
	 * 设置物品类型
	 * @param iGoodsType
	 */
	public void setiGoodsType(int iGoodsType) {
		this.iGoodsType = iGoodsType;
	}

	/**
	 * 获取物品ID
	 * @return
	 */
	public int getiGoodsId() {
		return iGoodsId;
	}

	/**
	 * 设置物品ID
	 * @param iGoodsId
	 */
	public void setiGoodsId(int iGoodsId) {
		this.iGoodsId = iGoodsId;
	}

	/**
	 * 获取流动之后的数量
	 * @return
	 */
	public int getAfterCount() {
		return afterCount;
	}
	
	/**
	 * 设置流动之后的数量
	 * @param afterCount
	 */
	public void setAfterCount(int afterCount) {
		this.afterCount = afterCount;
	}
	
	/**
	 * 获取物品数量
	 * @return
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 设置物品数量
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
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
	
}
