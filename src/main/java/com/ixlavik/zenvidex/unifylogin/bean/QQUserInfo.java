package com.ixlavik.zenvidex.unifylogin.bean;

/** QQ get_user_info 的字段 */
public class QQUserInfo {
    public String nickname;
    public String figureurl_qq_2;
    public String gender;
    public String city;
    public String province;
    public String year;
}
