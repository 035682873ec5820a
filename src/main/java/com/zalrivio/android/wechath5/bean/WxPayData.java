/*
 * Holds a data string with its sign and signType, and toString prints all three.
 */
package com.zalrivio.android.wechath5.bean;

import com.zalrivio.lib.internal.BaseBean;

public class WxPayData extends BaseBean {
	public String data;
	public String signType;
	public String sign;

	@Override
	public String toString() {
		return "WxPayData [data=" + data + ", sign=" + sign + ", signType=" + signType + "]";
	}

}
