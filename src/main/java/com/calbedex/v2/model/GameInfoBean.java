package com.calbedex.v2.model;

/**
 * 
 * 游戏信息
 */
public class GameInfoBean implements Cloneable {

	/**
	 * 区服id
	 */
	private String gameSvrId;
	
	/**
	 * 游戏ID
	 */
	private String vGameId;

	/**
	 * 游戏appkey
	 */
	private String vGameAppkey;

	/**
	 * 游戏客户端版本号
	 */
	private String clientVersion;

	/**
	 * 渠道ID
	 */
	private String channelID;

	/**
	 * 游戏包名名字
	 */
	private String gpkg;

	/**
	 * 游戏大区ID
	 */
	private String zoneId;

	/**
	 * 游戏开始前的等级
	 */
	private int level;
	
	/**
	 * 用户根据自身情况设置的角色ID
	 */
	private String uid;
	
	/**
	 * 绑定标签：0为绑定信息，1为登陆信息
	 */
	private String bandFlag;
	
	
	/**
	 * 获取区服id
	 * 
	 * @return String
	 */
	public String getGameSvrId() {
		return gameSvrId;
	}
	
	/**
	 * 设置区服id
	 * 
	 * @return void
	 */
	public void setGameSvrId(String gameSvrId) {
		this.gameSvrId = gameSvrId;
	}
	
	/**
	 * 获取游戏ID
	 * 
	 * @return String
	 */
	public String getvGameId() {
		return vGameId;
	}
	
	/**
	 * 设置游戏ID
	 * 
	 * @return void
	 */
	public void setvGameId(String vGameId) {
		this.vGameId = vGameId;
	}
	
	/**
	 * 获取游戏appkey
	 * 
	 * @return String
	 */
	public String getvGameAppkey() {
		return vGameAppkey;
	}
	
	/**
	 * 设置游戏appkey
	 * 
	 * @return void
	 */
	public void setvGameAppkey(String vGameAppkey) {
		this.vGameAppkey = vGameAppkey;
	}
	
	/**
	 * 获取游戏客户端版本号
	 * 
	 * @return String
	 */
	public String getClientVersion() {
		return clientVersion;
	}
	
	/**
	 * 设置游戏客户端版本号
	 * 
	 * @return void
	 */
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	
	/**
	 * 获取渠道ID
	 * 
	 * @return String
	 */
	public String getChannelID() {
		return channelID;
	}
	
	/**
	 * 设置渠道ID
	 * 
	 * @return void
	 */
	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
	
	/**
	 * 获取游戏包名名字
	 * 
	 * @return String
	 */
	public String getGpkg() {
		return gpkg;
	}
	/**
	 * 设置游戏包名名字
	 * 
	 * @return void
	 */
	public void setGpkg(String gpkg) {
		this.gpkg = gpkg;
	}
	
	/**
	 * 获取游戏大区ID
	 * 
	 * @return String
	 */
	public String getZoneId() {
		return zoneId;
	}

	/**
	 * 设置游戏大区ID
	 * 
	 * @return void
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * 获取游戏开始前的等级
	 * 
	 * @return int
	 */
	public int getLevel() {
		return level;
	}
	/**
	 * 设置游戏开始前的等级
	 * 
	 * @return void
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 获取用户根据自身情况设置的角色ID
	 * 
	 * @return String
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 设置用户根据自身情况设置的角色ID
	 * 
	 * @return void
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	/**
	 * 获取绑定标签：0为绑定信息，1为登陆信息
	 * @return
	 */
	public String getBandFlag() {
		return bandFlag;
	}

	/**
	 * 设置绑定标签：0为绑定信息，1为登陆信息
	 */
	public void setBandFlag(String bandFlag) {
		this.bandFlag = bandFlag;
	}
	
	@Override
	public GameInfoBean clone() {

		GameInfoBean o = null;

		try {
			o = (GameInfoBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return o;
	}
}
