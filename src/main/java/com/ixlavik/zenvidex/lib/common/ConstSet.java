/*
 * Shared constant codes and map keys for the SDK's login, account binding, account-modify, payment
 * and game-data calls. Login and feature types are int codes. Third-party login types,
 * verification-code purposes and every payload key are strings. Senders and readers must use these
 * same constants so that map lookups match exactly.
 */
package com.ixlavik.zenvidex.lib.common;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class ConstSet extends ProguardObject {

	// 0 普通登陆 1 游客登陆 2 token登陆 3 平台帐号登陆
	public static final int TYPE_USUAL_LOGIN = 0;
	/**
	 * Codes 4 to 7 extend the login types listed in the comment above, so the int login type runs
	 * from 0 to 7 with no gaps.
	 */
	public static final int TYPE_GUEST_LOGIN = 1;
	public static final int TYPE_TOKEN_LOGIN = 2;
	public static final int TYPE_PANEL_LOGIN = 3;
	public static final int TYPE_PANEL_PHONE_LOGIN = 4;
	public static final int TYPE_NOUI_PHONE_LOGIN = 5;
	public static final int TYPE_THIRD_PARTY_LOGIN = 6;
	public static final int TYPE_USERNAME_PASSWORD_LOGIN = 7;

    /**
     * Third-party login kinds are strings rather than int codes, so they cannot be compared with
     * the int login types above.
     */
    public static final String TYPE_WECHAT_LOGIN = "wechat";
    public static final String TYPE_QQ_LOGIN = "qq";

	/**
	 * 1001 is also the value of FUNC_TYPE_SWITCH_ACCOUNT, so a bare 1001 is only meaningful
	 * alongside the field or callback it came from.
	 */
	public static final int TOKEN_EXPIRED = 1001;

	/**
	 * Hide-type values sit in a separate range from 10000 to 10003, so they cannot collide with
	 * the login codes 0 to 7 or the 1000-range codes.
	 */
	public static final int UNIFY_HIDETYPE_DEFAULT = 10000;
	public static final int UNIFY_HIDETYPE_All = 10001;
    public static final int UNIFY_HIDETYPE_WX = 10002;
    public static final int UNIFY_HIDETYPE_QQ = 10003;

    /**
     * String purposes for a verification-code request, sent as text rather than numbers.
     */
    public static final String UNIFY_CODE_LOGIN = "login";
    public static final String UNIFY_CODE_BIND = "bind";
    public static final String UNIFY_CODE_REPLACE = "replace";
    public static final String UNIFY_CODE_CHECK_BIND = "check_bind";
    public static final String UNIFY_CODE_LOGIN_RETRIEVE = "login_retrieve";
	public static final String UNIFY_CODE_RESETPASSWD = "resetpasswd";

	/**
	 * Feature codes in the 1000 range.
	 */
	public static final int FUNC_TYPE_LOGOUT = 1000;
	public static final int FUNC_TYPE_SWITCH_ACCOUNT = 1001;

	/**
	 * Keys for passing the modify type (one of the UNIFY_MODIFY_ values below) and the user info
	 * between components.
	 */
	public static final String KEY_MODIFY_TYPE = "key_modify_type";
	public static final String KEY_USER_INFO = "key_user_info";

	public static final int UNIFY_MODIFY_PHONE = 1;
	public static final int UNIFY_MODIFY_PASSWORD = 2;
	
	//id
	public static final String PLAYER_ID = "player_id";
	// 支付相关info的key
	public static final String PAY_PRODUCT_ID = "product_id";
	/**
	 * Payment keys mix snake_case, camelCase and lowercase text, so always use the constant rather
	 * than retyping the key.
	 */
	public static final String PAY_PRODUCT_NAME = "productName";
	public static final String PAY_PRODUCT_DES = "product_des";
	public static final String PAY_MONETARYUNIT = "monetaryunit"; //币种
	public static final String PAY_AMOUNT = "amount";// 数量
	public static final String PAY_ORDER_ID = "orderId";// 游戏内订单id
	public static final String PAY_NOTIFYURl = "notifyurl";// 异步回调地址
	public static final String PAY_PAYMETHOD= "paymethod";// 支付方式
	public static final String PAY_PAYMENT_STATE= "paymentstate";// 支付状态
	public static final String PAY_RATE = "rate";// 人民币与计费币种比例
	/**
	 * The constant name and the key text differ: PAY_PRICE is stored under "wapMoney".
	 */
	public static final String PAY_PRICE = "wapMoney"; // 实际支付金额
	public static final String PAY_SUBMIT_TIME= "submitTime";// 提交给第三方的时间
	public static final String PAY_EXTRAL_INFO = "extral_info";
	public static final String PAY_SERVER_ID = "serverId"; //不要使用额外的id,用于购买皇钻分区id使用
	public static final String PAY_QUANTIFIER = "quantifier";//不要使用额外的id,游戏币单位

	//公共info的key
	public static final String GAME_ID = "gameId";
	public static final String GAME_NAME = "gameName";
	/**
	 * Capitalisation varies between keys ("roleID" and "serverID" but "zoneId"), and lookups are
	 * case-sensitive.
	 */
	public static final String DATA_KEY_ROLE_ID = "roleID";
	public static final String DATA_KEY_ROLE_NAME = "roleName";    
	public static final String DATA_KEY_BALANCE = "balance"; //余额
	public static final String DATA_KEY_ROLE_LEVEL = "roleLevel";
	public static final String DATA_KEY_VIP_LEVEL = "vipLevel";
	public static final String DATA_KEY_SERVER_ID = "serverID";
	public static final String DATA_KEY_SERVER_NAME = "serverName";
	public static final String DATA_KEY_ZONE_ID = "zoneId";
	public static final String DATA_KEY_ZONE_NAME = "zoneName";
	public static final String DATA_KEY_PARTY_NAME = "partyName";
	/**
	 * Both time keys are short forms ("roleLevelMTime", "roleCTime") that must match the receiver
	 * exactly.
	 */
	public static final String DATA_KEY_ROLE_LEVEL_TIME = "roleLevelMTime";
	public static final String DATA_KEY_ROLE_CREATE_TIME = "roleCTime";
	public static final String DATA_KEY_DATA_TYPE = "dataType";
	
	//登录相关info的key
	public static final String LOGIN_TYPE = "type";
	public static final String LOGIN_PHONE = "phone";
	/**
	 * The phone verification code travels under the bare key "code".
	 */
	public static final String LOGIN_PHONE_CODE = "code";
	public static final String LOGIN_NAME = "loginName";
	public static final String LOGIN_PASSWORD = "loginPassword";
}
