package com.ixlavik.zenvidex.unifylogin.bean;

import java.util.ArrayList;

/** 服务器返回的统一账号 */
public class Account {
    public String phone;
    public String uid;
    public Object gender;
    public boolean has_password;
    public long last_login_time;
    public ArrayList<UserInfo.MemberBean> members;
}
