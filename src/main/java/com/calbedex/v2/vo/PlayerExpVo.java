package com.calbedex.v2.vo;

/**
 * 经验流水上报参数
 */
public class PlayerExpVo {
	private int expChange;
	private int beforeLevel;
	private int afterLevel;
	private int time;
	private int reason;
	private int subReason;
	private String extStr1;

	public int getExpChange() { return expChange; }
	public void setExpChange(int expChange) { this.expChange = expChange; }
	public int getBeforeLevel() { return beforeLevel; }
	public void setBeforeLevel(int beforeLevel) { this.beforeLevel = beforeLevel; }
	public int getAfterLevel() { return afterLevel; }
	public void setAfterLevel(int afterLevel) { this.afterLevel = afterLevel; }
	public int getTime() { return time; }
	public void setTime(int time) { this.time = time; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }
	public int getSubReason() { return subReason; }
	public void setSubReason(int subReason) { this.subReason = subReason; }
	public String getExtStr1() { return extStr1; }
	public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
}
