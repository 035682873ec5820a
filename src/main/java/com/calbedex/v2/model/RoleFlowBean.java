package com.calbedex.v2.model;

/**
 * 
 * RoleFlow接口javabean
 */
public class RoleFlowBean {
	
	/**
	 * 用户根据自身情况设置的角色ID
	 */
	private String iRoleId;
	
	/**
	 * 角色姓名
	 */
	private String vRoleName;
	
	/**
	 * 角色类型
	 */
	private int vRoleType;
	
	/**
	 * 角色性别
	 */
	private String vRoleSex;

	/**
	 * 角色等级
	 */
	private int vRoleLevel;

	/**
	 * 操作类别
	 */
	private int vOperationType;

	/**
	 * 获取用户根据自身情况设置的角色ID
	 * 
	 * @return String
	 */
	public String getiRoleId() {
		return iRoleId;
	}
	
	/**
	 * 设置用户根据自身情况设置的角色ID
	 * 
	 * @return void
	 */
	public void setiRoleId(String iRoleId) {
		this.iRoleId = iRoleId;
	}
	
	/**
	 * 获取角色姓名
	 * 
	 * @return String
	 */
	public String getvRoleName() {
		return vRoleName;
	}
	
	/**
	 * 设置角色姓名
	 * 
	 * @return void
	 */
	public void setvRoleName(String vRoleName) {
		this.vRoleName = vRoleName;
	}
	
	/**
	 * 获取角色类型
	 * 
	 * @return int
	 */
	public int getvRoleType() {
		return vRoleType;
	}
	
	/**
	 * 设置角色类型
	 * 
	 * @return void
	 */
	public void setvRoleType(int vRoleType) {
		this.vRoleType = vRoleType;
	}
	
	/**
	 * 获取角色性别
	 * 
	 * @return String
	 */
	public String getvRoleSex() {
		return vRoleSex;
	}
	
	/**
	 * 设置角色性别
	 * 
	 * @return void
	 */
	public void setvRoleSex(String vRoleSex) {
		this.vRoleSex = vRoleSex;
	}

	/**
	 * 获取角色等级
	 * 
	 * @return int
	 */
	public int getvRoleLevel() {
		return vRoleLevel;
	}
	/**
	 * 设置角色等级
	 * 
	 * @return void
	 */
	public void setvRoleLevel(int vRoleLevel) {
		this.vRoleLevel = vRoleLevel;
	}

	/**
	 * 获取操作类别
	 * 
	 * @return int
	 */
	public int getvOperationType() {
		return vOperationType;
	}
	/**
	 * 设置操作类别
	 * 
	 * @return void
	 */
	public void setvOperationType(int vOperationType) {
		this.vOperationType = vOperationType;
	}
	

}
