package com.ixlavik.zenvidex.unifylogin.bean;

/** 服务器返回的玩家（一个游戏内的角色账号） */
public class Player {
    public String player_id;
    public String image;
    public String nickname;
    public String phone;
    public String real_name;
    public String unionid;
    public String login_type;
    /** 上次登录时间（秒） */
    public String login_time;
    public String is_new_comer;
    public Object bind_type;

    public Player() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Player)) {
            return false;
        }
        return player_id != null && player_id.equals(((Player) obj).player_id);
    }

    @Override
    public int hashCode() {
        return player_id == null ? 0 : player_id.hashCode();
    }
}
