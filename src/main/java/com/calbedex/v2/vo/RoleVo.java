package com.calbedex.v2.vo;

/**
 * 角色流水上报参数
 */
public class RoleVo {
	private String iRoleId;
	private String vRoleName;
	private String vRoleSex;
	private int vRoleLevel;
	private int vRoleType;
	private int VPERATIONTYPE;
	private String extStr1;

	public String getiRoleId() { return iRoleId; }
	public void setiRoleId(String iRoleId) { this.iRoleId = iRoleId; }
	public String getvRoleName() { return vRoleName; }
	public void setvRoleName(String vRoleName) { this.vRoleName = vRoleName; }
	public String getvRoleSex() { return vRoleSex; }
	public void setvRoleSex(String vRoleSex) { this.vRoleSex = vRoleSex; }
	public int getvRoleLevel() { return vRoleLevel; }
	public void setvRoleLevel(int vRoleLevel) { this.vRoleLevel = vRoleLevel; }
	public int getvRoleType() { return vRoleType; }
	public void setvRoleType(int vRoleType) { this.vRoleType = vRoleType; }
	public int getVPERATIONTYPE() { return VPERATIONTYPE; }
	public void setVPERATIONTYPE(int VPERATIONTYPE) { this.VPERATIONTYPE = VPERATIONTYPE; }
	public String getExtStr1() { return extStr1; }
	public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
}
