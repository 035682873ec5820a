package com.ixlavik.zenvidex.unifylogin.bean;

/** 服务器返回的游戏 */
public class Game {
    public String id;
    public String name;
}
