package com.ixlavik.zenvidex.unifylogin.bean;

/** 用户中心修改的信息 */
public enum ModifyUserInfoType {
    phoneNumber, password
}
