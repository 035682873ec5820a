/*
 * Describes a leaderboard with ids, title, icon, an int sort order, a formatter string and whether
 * it is the default one.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 排行榜
 */
public class Leaderboard extends ProguardObject {

    public String id;
    public String identifier;
    public String title;

    public String icon_url;
    public int order;
    public String formatter;

    public boolean is_default;

}
