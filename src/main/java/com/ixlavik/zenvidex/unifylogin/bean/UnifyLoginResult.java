/*
 * Holds the result of a unified login as public fields: account, game, security, channel, player,
 * payment group and token fields. Equality and hash code depend only on the player, so two results
 * match when their players are equal, whatever their tokens.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;

public class UnifyLoginResult {

	public Account account;
	public Game game;
	public Security security;
	public Channel channel;
	public String paymentGroup; //充值组
	public String token_key;
	public String tokenSecret;
	public Player player;

	/**
	 * Returns "" instead of null when there is no player or no image, so callers need only an
	 * isEmpty test.
	 */
	public String getImage(){
		return (player!=null&& !TextUtils.isEmpty(player.image)?player.image:"");
	}
	public String getNickName(){
		return (player!=null&& !TextUtils.isEmpty(player.nickname)?player.nickname:"");
	}

    @Override
    public String toString() {
        return "UnifyLoginResult{" +
                "account=" + account +
                ", game=" + game +
                ", security=" + security +
                ", channel=" + channel +
                ", paymentGroup='" + paymentGroup + '\'' +
                '}';
    }

	/**
	 * A result with a null player equals only itself, through the identity check.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj !=null ){
			if(getClass() == obj.getClass()) {
				UnifyLoginResult other = (UnifyLoginResult) obj;
                if (other.player == null || player == null) {
                    return false;
                } else {
                    return other.player.equals(player);
                }

			}else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return player != null ? player.hashCode() : 0;
	}
}
