/*
 * Plain data holder for one product: ids, name, icon, descriptions, type code, per-player limit,
 * duration, price and timestamps, exposed as public fields with no behaviour.
 */
package com.ixlavik.zenvidex.defray.pay;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class Product extends ProguardObject {
	/**
	 * Being static final int constants, these are compile-time values that Java inlines as 0 and 1
	 * at each use.
	 */
	public static final int TYPE_ACTIVATION = 0;
	public static final int TYPE_CONSUMABLE = 1;
	/**
	 * 产品id
	 */
	public String id;
	/**
	 * 产品名称
	 */
	public String name;
	/**
	 * 产品图标
	 */
	public String icon;
	public String identifier;
	public String description;
	/**
	 * 运营商说明
	 */
	public String description_cm;
	/**
	 * 电信说明
	 */
	public String description_ct;
	/**
	 * 产品类型，TYPE_ACTIVATION 或 TYPE_CONSUMABLE
	 */
	public int type;
	public int maxperplayer;
	public int duration;
	public float price;
	/**
	 * 创建时间
	 */
	public long created;
	/**
	 * 更新时间
	 */
	public long updated;
}
