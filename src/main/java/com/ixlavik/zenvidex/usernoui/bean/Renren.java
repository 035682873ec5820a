/*
 * Holds a linked Renren profile: id, name, avatar and an expired flag.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class Renren extends ProguardObject {

	public String id;
	public String name;
	public String avatar;
	public boolean expired;

}
