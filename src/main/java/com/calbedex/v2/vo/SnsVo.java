package com.calbedex.v2.vo;

/**
 * 社交流水上报参数
 */
public class SnsVo {
	private int count;
	private int recNum;
	private int SNSType;
	private int SNSSubType;
	private String extStr1;

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getRecNum() { return recNum; }
	public void setRecNum(int recNum) { this.recNum = recNum; }
	public int getSNSType() { return SNSType; }
	public void setSNSType(int SNSType) { this.SNSType = SNSType; }
	public int getSNSSubType() { return SNSSubType; }
	public void setSNSSubType(int SNSSubType) { this.SNSSubType = SNSSubType; }
	public String getExtStr1() { return extStr1; }
	public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
}
