package com.calbedex.v2.model;

/**
 * 经验流水
 */
public class PlayerExpFlowBean {
	private int expChange;
	private int beforeLevel;
	private int afterLevel;
	private int time;
	private int reason;
	private int subReason;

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
}
