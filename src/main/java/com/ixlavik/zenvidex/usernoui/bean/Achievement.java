/*
 * Holds one achievement's definition as public fields: owning game, ids, title, icon, hidden flag,
 * texts shown before and after earning it, points and creation time.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

import java.util.Date;

public final class Achievement extends ProguardObject {

    public Game game; // 此成就的游戏
    public String id;
    public String title; // 成就名
    public String identifier; // 成就ID
    public String icon_url; // 此成就图标
    public boolean is_hidden; // 是否隐藏此成就
    public String pre_earned_desc; // 取得成就之前，提示用户如果获取的提示文字
    public String earned_desc; // 成功取得成就的提示文字
    public int points;
    public Date created; // 创建时间

}
