/*
 * Holds per-user game data as a mutable bean: user and game-session user ids, friend count, role
 * id, online time and a property string, with a clone() that copies all of it.
 */
package com.calbedex.v2.model;

public class UserParamBean implements Cloneable {
    // 用户id
    private String vUsersid;

    // 游戏（房间）用户标识
    private String vGameUsersid;

    // 用户好友数
    private int playerFriendsNum;

    // 游戏角色id
    private String roleId;

    // 用户游戏在线时长
    private Long onlineTime;

    // 用户属性
    private String userProperty;

    public UserParamBean(){}

    public String getvUsersid() {
        return vUsersid;
    }

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }

    public String getvGameUsersid() {
        return vGameUsersid;
    }

    public void setvGameUsersid(String vGameUsersid) {
        this.vGameUsersid = vGameUsersid;
    }

    public int getPlayerFriendsNum() {
        return playerFriendsNum;
    }

    public void setPlayerFriendsNum(int playerFriendsNum) {
        this.playerFriendsNum = playerFriendsNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * onlineTime is a boxed Long, so unlike playerFriendsNum, which defaults to 0, it stays null
     * until set; unboxing that null into a long throws NullPointerException.
     */
    public Long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    /**
     * Shallow copy via Object.clone; the shared String and Long values are immutable, so changing
     * a field on the copy leaves the original intact.
     */
    @Override
    public UserParamBean clone() {
        UserParamBean o = null;
        try {
            o = (UserParamBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }
}
