/*
 * Links a player to an achievement with a percentage for that achievement and the times it was
 * earned and last changed.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

import java.util.Date;

/**
 * 玩家成就
 */
public class PlayerAchievement extends ProguardObject {

    public Player player;
    public Achievement achievement;
    public float percentage; // 此成就百分比

    public Date created; // 成就取得时间
    public Date updated; // 最后修改成就时间

}
