package com.calbedex.v2.model;

/**
 * 关卡/任务流水
 */
public class LevelTaskFlowBean {
	private int actionType;
	private int level;
	private int levelId;
	private int levelTaskType;
	private int reason;
	private long duration;

	public int getActionType() { return actionType; }
	public void setActionType(int actionType) { this.actionType = actionType; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getLevelId() { return levelId; }
	public void setLevelId(int levelId) { this.levelId = levelId; }
	public int getLevelTaskType() { return levelTaskType; }
	public void setLevelTaskType(int levelTaskType) { this.levelTaskType = levelTaskType; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }
	public long getDuration() { return duration; }
	public void setDuration(long duration) { this.duration = duration; }
}
