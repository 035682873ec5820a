package com.zalrivio.lib.bean;

/** The pay server's signed answer: base64 JSON data and the upper-case MD5 of data + appKey. */
public class MiriRenPayment {
    public String data;
    public String sign;
}
