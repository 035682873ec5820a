package com.calbedex.v2.vo;

/**
 * 关卡/任务上报参数
 */
public class LevelTaskVo {
	private int levelTaskType;
	private int actionType;
	private int levelId;
	private int level;
	private int reason;

	public int getLevelTaskType() { return levelTaskType; }
	public void setLevelTaskType(int levelTaskType) { this.levelTaskType = levelTaskType; }
	public int getActionType() { return actionType; }
	public void setActionType(int actionType) { this.actionType = actionType; }
	public int getLevelId() { return levelId; }
	public void setLevelId(int levelId) { this.levelId = levelId; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }
}
