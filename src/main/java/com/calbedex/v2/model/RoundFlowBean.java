package com.calbedex.v2.model;

/**
 * 对局流水
 */
public class RoundFlowBean {
	private int battleID;
	private int battleType;
	private int gold;
	private int rank;
	private int result;
	private int roundScore;
	private int roundTime;

	public int getBattleID() { return battleID; }
	public void setBattleID(int battleID) { this.battleID = battleID; }
	public int getBattleType() { return battleType; }
	public void setBattleType(int battleType) { this.battleType = battleType; }
	public int getGold() { return gold; }
	public void setGold(int gold) { this.gold = gold; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
	public int getResult() { return result; }
	public void setResult(int result) { this.result = result; }
	public int getRoundScore() { return roundScore; }
	public void setRoundScore(int roundScore) { this.roundScore = roundScore; }
	public int getRoundTime() { return roundTime; }
	public void setRoundTime(int roundTime) { this.roundTime = roundTime; }
}
