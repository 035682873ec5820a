package com.calbedex.v2.vo;

/**
 * 对局流水上报参数
 */
public class RoundVo {
	private int roundScore;
	private int roundTime;
	private int rank;
	private int gold;
	private int battleID;
	private int battleType;
	private int result;
	private String extStr1;

	public int getRoundScore() { return roundScore; }
	public void setRoundScore(int roundScore) { this.roundScore = roundScore; }
	public int getRoundTime() { return roundTime; }
	public void setRoundTime(int roundTime) { this.roundTime = roundTime; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
	public int getGold() { return gold; }
	public void setGold(int gold) { this.gold = gold; }
	public int getBattleID() { return battleID; }
	public void setBattleID(int battleID) { this.battleID = battleID; }
	public int getBattleType() { return battleType; }
	public void setBattleType(int battleType) { this.battleType = battleType; }
	public int getResult() { return result; }
	public void setResult(int result) { this.result = result; }
	public String getExtStr1() { return extStr1; }
	public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
}
