package com.calbedex.v2.model;

/**
 * 
 * ItemMoneyFlow接口javabean
 */
public class ItemMoneyFlowBean {
	
	/**
	 * 物品类型
	 */
	private int iGoodsType;
	
	/**
	 * 物品ID
	 */
	private int iGoodsId;

	/**
	 * 物品数量
	 */
	private int count;

	/**
	 * 币的数量
	 */
	private int iMoney;
	
	/**
	 * 币的类型
	 */
	private int iMoneyType;
	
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
	 * 获取币的数量
	 * @return
	 */
	public int getiMoney() {
		return iMoney;
	}
	
	/**
	 * 设置币的数量
	 * @param iMoney
	 */
	public void setiMoney(int iMoney) {
		this.iMoney = iMoney;
	}
	
	/**
	 * 获取币的类型
	 * @return
	 */
	public int getiMoneyType() {
		return iMoneyType;
	}

	/**
	 * 设置币的类型
	 * @param iMoneyType
	 */
	public void setiMoneyType(int iMoneyType) {
		this.iMoneyType = iMoneyType;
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
