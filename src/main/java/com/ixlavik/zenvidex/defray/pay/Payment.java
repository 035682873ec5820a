/*
 * Plain data holder for one payment order: transaction, game and player ids, quantity, price,
 * total and discount amounts, timestamps, status flags, pay method, payment URL and the linked
 * Product. It has only public fields and no methods, so callers read and write them directly.
 */
package com.ixlavik.zenvidex.defray.pay;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 支付类
 */

public class Payment extends ProguardObject {
	/**
	 * 交易号
	 */
	public String id;

	public String game_id;
	public String extra;
	/**
	 * 数量
	 */
	public int quantity = 0;
	/**
	 * 类型
	 */
	public int type;
	public float price = 0;
	/**
	 * 总计金额
	 */
	public float amount = 0;
	/**
	 * 折扣金额
	 */
	public float discount_amount = 0;
	/**
	 * 返回code
	 */
	public int code;

	public long created;
	public long updated;

	public String player_id;
	public int playercoins = 0;

	/**
	 * These five status flags all start false, and the class itself never changes them.
	 */
	public boolean orderstate = false;
	public String submit_time;
	public Product product;
	public boolean buycoinstate = false;
	public boolean productstate = false;
	public boolean paymentstate = false;
	public boolean decutcoinstate = false;

	/**
	 * 支付接口
	 */
	public int paymethod;
	/**
	 * 支付url
	 */
	public String payment_url;

}
