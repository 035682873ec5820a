package com.calbedex.v2.vo;

/**
 * 货币流水上报参数
 */
public class MoneyVo {
	private int iMoney;
	private int addOrReduce;
	private int level;
	private int afterMoney;
	private int iMoneyType;
	private int reason;
	private int subReason;
	private int sceneType;
	private String extStr1;

	public int getiMoney() { return iMoney; }
	public void setiMoney(int iMoney) { this.iMoney = iMoney; }
	public int getAddOrReduce() { return addOrReduce; }
	public void setAddOrReduce(int addOrReduce) { this.addOrReduce = addOrReduce; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getAfterMoney() { return afterMoney; }
	public void setAfterMoney(int afterMoney) { this.afterMoney = afterMoney; }
	public int getiMoneyType() { return iMoneyType; }
	public void setiMoneyType(int iMoneyType) { this.iMoneyType = iMoneyType; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }
	public int getSubReason() { return subReason; }
	public void setSubReason(int subReason) { this.subReason = subReason; }
	public int getSceneType() { return sceneType; }
	public void setSceneType(int sceneType) { this.sceneType = sceneType; }
	public String getExtStr1() { return extStr1; }
	public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
}
