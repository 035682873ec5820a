package com.ixlavik.zenvidex.unifylogin.bean;

/** 服务器返回的渠道（登录结果的一部分，本地不读） */
public class Channel {
}
