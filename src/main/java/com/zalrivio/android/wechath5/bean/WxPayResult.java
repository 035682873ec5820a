/*
 * Holds an order number and an integer status; toString labels orderNo as orderId.
 */
package com.zalrivio.android.wechath5.bean;

import com.zalrivio.lib.internal.BaseBean;

public class WxPayResult extends BaseBean {

	public String orderNo;
	public int status;

	@Override
	public String toString() {
		return "WxPayResult [orderId=" + orderNo + ", status=" + status + "]";
	}

}
