/*
 * Aggregates account data as public fields: a payment group string plus channel, security, player,
 * game and three social-profile objects.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class Account extends ProguardObject {
	public String paymentGroup;
	public Channel channel;
	public Security security;
	public Player player;
	public Game game;
	public Tencent tencent;
	public Sina sina;
	public Renren renren;
}
