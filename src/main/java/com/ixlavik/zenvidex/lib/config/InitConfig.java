/*
 * Plain data holder for the platform, download URL, flag, channel id and nudid values returned at
 * init.
 */
package com.ixlavik.zenvidex.lib.config;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class InitConfig extends ProguardObject{

    public int pf;
    public String down_url;
    public boolean fake;
    public String channel_id;
    public String nudid;

}
