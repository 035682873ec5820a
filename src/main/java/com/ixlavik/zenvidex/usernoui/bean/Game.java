/*
 * Describes a game with text identity fields, icon, bundle id, short name, a player count and a
 * release date kept as a long.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 游戏
 */
public class Game extends ProguardObject {

    public String id;
    public String name;
    public String description;
    public String icon_url;
    public String bundle_id;
    public String abbreviated_name;

    public int player_count;
    public long release_date;

}
