/*
 * Names a player group type by its id and display name.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class PlayerGroup extends ProguardObject {

    public String type_id;
    public String type_name;

}
