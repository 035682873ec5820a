/*
 * Holds a player's profile and counters as public fields: identity and contact strings, gender,
 * level, points, coins, totals for games, followers, friends and achievements, and several flags.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 玩家帐号
 */
public final class Player extends ProguardObject {

    public String id;

    public String nickname; // 昵称
    public String phone; // 手机号
    public int gender; // 性别
    public String avatar_url; // 头像
    public int points;
    public boolean has_password; // 是否已设置密码
    public int total_games; // 所玩游戏总数
    public int total_followers; // 关注的人数
    public int total_friends; // 好友个数
    public String last_game; // 最后玩
    public int level; // 玩家等级
    public int total_achivements;// 成绩总数
    public int coins;
    public boolean is_friend;
    /**
     * Kept as a long, unlike the Date fields that other beans here use for times.
     */
    public long created;

    public String email;
    public String message;
    /**
     * A separate field from nickname; nothing here keeps the two in step.
     */
    public String nick_name;

    public boolean is_new_comer; // 新人登入
}
