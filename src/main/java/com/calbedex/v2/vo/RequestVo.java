package com.calbedex.v2.vo;

/**
 * 玩家登录/登出/注册上报参数
 */
public class RequestVo {
	private String gameSvrId;
	private String zoneId;
	private String roleId;
	private String vGameUsersid;
	private String vGameId;
	private String vUsersid;
	private String vOpenId;
	private String userProperty;
	private String bandFlag;
	private String extStr1;
	private int level;
	private int playerFriendsNum;

	public String getGameSvrId() { return gameSvrId; }
	public void setGameSvrId(String gameSvrId) { this.gameSvrId = gameSvrId; }
	public String getZoneId() { return zoneId; }
	public void setZoneId(String zoneId) { this.zoneId = zoneId; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getvGameUsersid() { return vGameUsersid; }
	public void setvGameUsersid(String vGameUsersid) { this.vGameUsersid = vGameUsersid; }
	public String getvGameId() { return vGameId; }
	public void setvGameId(String vGameId) { this.vGameId = vGameId; }
	public String getvUsersid() { return vUsersid; }
	public void setvUsersid(String vUsersid) { this.vUsersid = vUsersid; }
	public String getvOpenId() { return vOpenId; }
	public void setvOpenId(String vOpenId) { this.vOpenId = vOpenId; }
	public String getUserProperty() { return userProperty; }
	public void setUserProperty(String userProperty) { this.userProperty = userProperty; }
	public String getBandFlag() { return bandFlag; }
	public void setBandFlag(String bandFlag) { this.bandFlag = bandFlag; }
	public String getExtStr1() { return extStr1; }
	public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getPlayerFriendsNum() { return playerFriendsNum; }
	public void setPlayerFriendsNum(int playerFriendsNum) { this.playerFriendsNum = playerFriendsNum; }
}
