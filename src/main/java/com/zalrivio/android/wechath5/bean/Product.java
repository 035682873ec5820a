/*
 * Plain data holder for a purchasable item with four integer type constants. Because it extends
 * BaseBean, Payment.flatten recurses into it and keys its fields as "product.<name>".
 */
package com.zalrivio.android.wechath5.bean;

import com.zalrivio.lib.internal.BaseBean;

/**
 * 商品信息
 */
public class Product extends BaseBean {
	public static final int TYPE_LEISURE_ACTIVATION = 0; // 休闲游戏激活码
	public static final int TYPE_LEISURE_CONSUMABLE = 1; // 休闲游戏消耗品
	public static final int TYPE_LEISURE_SUBSCRIBE = 2; // 休闲游戏订阅
	public static final int TYPE_ONLINE_CHARGE = 3; // 网游充值

	public String id;
	public String name;
	public String description;
	public String icon;
	public float price;
	public int type;
	public long updated;
	public long created;
	public int duration; // 有效期
	public int maxperplayer; // 最多可购买次数
	public String description_ct; // 电信计费点描述
	public String description_cm; // 移动计费点描述
	public String identifier; // 能否购买的唯一识别(相同的标识不可被多次购买)

}
