package com.calbedex.v2.odr.impl;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.message.BasicHeader;

/**
 * 可设置名称和值的请求头
 */
public class SimpleHeader implements Header {
	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public HeaderElement[] getElements() {
		return new BasicHeader(name, value).getElements();
	}
}
