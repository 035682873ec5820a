/*
 * Holds the login flow's switch configuration: channel identity, game id and version, int flags
 * for features such as phone-binding prompts, real-name checks, third-party login and password
 * setup, and nested beans for task progress, prompt content and real-name popup settings. UserInfo
 * reads it through SwitchManager and compares several flags against 0 or 1. The nested beans keep
 * their numbers as strings and convert them on read, and an empty value counts as 0.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;

public class SwitchInfo {

	private String channel_alias; //渠道标识
	private String channel_num; //渠道编号
	private UserTaskBean user_task; //用户完成任务情况
	/**
	 * UserInfo treats 1 as on. With it, a player whose phone is empty gets the user-center red
	 * dot.
	 */
	private int induce_bind; //是否开启引导绑定手机号及绑定完成需要填包的弹窗
	private InduceContentBean induce_content;//引导绑定内容
	/**
	 * A value of 1, together with an empty player real name, sets the user-center red dot in
	 * UserInfo.
	 */
	private int is_realname; //是否开启实名验证
	private RealNameAuth real_name_auth;
	private int force_realname_popup;//是否开启实名验证非成年人弹窗
	private int close_realname_window;
	private int third_party_login; //是否开启第三方登录
	/**
	 * A value of 1 makes UserInfo set the red dot when the player has neither an image nor a
	 * nickname.
	 */
	private int obtain_wx_info;//是否获取微信用户信息
	private int user_protocol; //是否开启用户协议
	private int landing_page; //是否开启落地页
	private int game_id; //游戏 id
	private String game_version; //游戏版本

	private int use_OldThird; // 对于第三方账号的使用，是用新版上传，还是用老版上传
    /**
     * 密码相关开关
     * 0 不需要强制设置账号密码
     * 1 首次绑定账号需要设置密码
     * 2 进入游戏需要设置密码
     */
	private int setpassword_switch;
	/**
	 * A value of 0 makes UserInfo mask the middle four digits of the phone it hands out. Any other
	 * value leaves the phone in plain text.
	 */
	private int phone_return; //手机号是否在业务方完成验证用户信息时返回明文
	/**
	 * A value of 0 makes UserInfo blank the uid it hands out. Any other value keeps it.
	 */
	private int uid_return; //uid是否在业务方完成验证用户信息时返回
	private int change_account;

	/**
	 * Only the value 1, combined with an account that has no password, raises the user-center red
	 * dot; 0 and 2 do not.
	 */
	public int getSetpassword_switch() {
		return setpassword_switch;
	}

	public void setSetpassword_switch(int setpassword_switch) {
		this.setpassword_switch = setpassword_switch;
	}

	public int getUse_OldThird() {
		return use_OldThird;
	}

	public int getPhone_return() {
		return phone_return;
	}

	public void setPhone_return(int phone_return) {
		this.phone_return = phone_return;
	}

	public int getUid_return() {
		return uid_return;
	}

	public int getChange_account() {
		return change_account;
	}

	public void setChange_account(int change_account) {
		this.change_account = change_account;
	}

	public String getChannel_alias() {
		return channel_alias;
	}

	public void setChannel_alias(String channel_alias) {
		this.channel_alias = channel_alias;
	}

	public String getChannel_num() {
		return channel_num;
	}

	public void setChannel_num(String channel_num) {
		this.channel_num = channel_num;
	}

	public UserTaskBean getUser_task() {
		return user_task;
	}

	public void setUser_task(UserTaskBean user_task) {
		this.user_task = user_task;
	}

	public int getInduce_bind() {
		return induce_bind;
	}

	public void setInduce_bind(int induce_bind) {
		this.induce_bind = induce_bind;
	}

	public InduceContentBean getInduce_content() {
		return induce_content;
	}

	public void setInduce_content(InduceContentBean induce_content) {
		this.induce_content = induce_content;
	}

	public int getIs_realname() {
		return is_realname;
	}

	public void setIs_realname(int is_realname) {
		this.is_realname = is_realname;
	}

	public int getForce_realname_popup() {
		return force_realname_popup;
	}

	public void setForce_realname_popup(int force_realname_popup) {
		this.force_realname_popup = force_realname_popup;
	}

	public int getClose_realname_window() {
		return close_realname_window;
	}

	public void setClose_realname_window(int close_realname_window) {
		this.close_realname_window = close_realname_window;
	}

	public int getThird_party_login() {
		return third_party_login;
	}

	public void setThird_party_login(int third_party_login) {
		this.third_party_login = third_party_login;
	}

	public int getObtain_wx_info() {
		return obtain_wx_info;
	}

	public void setObtain_wx_info(int obtain_wx_info) {
		this.obtain_wx_info = obtain_wx_info;
	}

	public int getUser_protocol() {
		return user_protocol;
	}

	public void setUser_protocol(int user_protocol) {
		this.user_protocol = user_protocol;
	}

	public int getLanding_page() {
		return landing_page;
	}

	public void setLanding_page(int landing_page) {
		this.landing_page = landing_page;
	}

	public int getGame_id() {
		return game_id;
	}

	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}

	public String getGame_version() {
		return game_version;
	}

	public void setGame_version(String game_version) {
		this.game_version = game_version;
	}

	public RealNameAuth getReal_name_auth() {
		return real_name_auth;
	}

	/**
	 * Real-name popup settings whose flags are stored as strings and converted to boolean or int
	 * when read.
	 */
	public static class RealNameAuth {
		private String force_bind_phone;
		private String popup_login_type;

		PopupContent popup_content;

		/**
		 * True only for the exact string "1". Null, empty, "0" or "true" all give false.
		 */
		public boolean forceBindPhone(){
			return !TextUtils.isEmpty(force_bind_phone)&& force_bind_phone.equals("1");
		}

		/**
		 * Null or empty is replaced in the field itself by "0" before parsing, so "" gives 0 and
		 * "2" gives 2. A non-numeric string makes Integer.parseInt throw NumberFormatException.
		 */
		public int getPopup_login_type() {
			if(TextUtils.isEmpty(popup_login_type)){
				popup_login_type="0";
			}
			return Integer.parseInt(popup_login_type);
		}

		public PopupContent getPopup_content() {
			return popup_content;
		}

	}

	/**
	 * Plain holder with public int fields and no accessors. Each field is 0 unless it is set.
	 */
	public static class PopupContent{
		public int space_hour;
		public int with_hour;
		public int time;
	}

	/**
	 * Task progress kept as raw strings, with no conversion or default applied.
	 */
	public static class UserTaskBean {
        private String bind_phone;
        private String set_password;
        private String wx_info;
        private String realname_auth;

		public String getBind_phone() {
			return bind_phone;
		}

		public void setBind_phone(String bind_phone) {
			this.bind_phone = bind_phone;
		}

		public String getSet_password() {
			return set_password;
		}

		public void setSet_password(String set_password) {
			this.set_password = set_password;
		}

		public String getWx_info() {
			return wx_info;
		}

		public void setWx_info(String wx_info) {
			this.wx_info = wx_info;
		}

		public String getRealname_auth() {
			return realname_auth;
		}

		public void setRealname_auth(String realname_auth) {
			this.realname_auth = realname_auth;
		}

		@Override
		public String toString() {
			return "UserTaskBean{" +
					"bind_phone='" + bind_phone + '\'' +
					", set_password='" + set_password + '\'' +
					", wx_info='" + wx_info + '\'' +
					", realname_auth='" + realname_auth + '\'' +
					'}';
		}
	}

	/**
	 * Each int getter turns a null or empty field into "0", writes that back, then parses it. Each
	 * int setter stores the decimal text, so setHour_number(30) followed by getHour_number()
	 * returns 30.
	 */
	public static class InduceContentBean {
		private String within_24_hour;
		private String residence_time; //返回当前次数
		private String prompt_interval; //提示间隔, 通过页面设置的就是对象
		private String judgeValueUsers; // "1" 时为 true, 空或其他值为 false

		public int getWithin_24_hour() {
			if(TextUtils.isEmpty(within_24_hour)){
				within_24_hour="0";
			}
			return Integer.parseInt(within_24_hour);
		}

		/**
		 * True only when the value is exactly "1".
		 */
		public boolean getJudgeValueUsers() {
			return !TextUtils.isEmpty(judgeValueUsers)&&judgeValueUsers.equals("1");
		}

		public int getResidence_time() {
			if(TextUtils.isEmpty(residence_time)){
				residence_time="0";
			}
			return Integer.parseInt(residence_time);
		}

		/**
		 * This field is public, so it can be assigned any string directly, but getDelay_time still
		 * parses it and throws on non-numeric text.
		 */
		public String delay_time; //未登录时即对引导和下次返回时间

		public int getDelay_time() {
			if(TextUtils.isEmpty(delay_time)){
				delay_time="0";
			}
			return Integer.parseInt(delay_time);
		}

		public void setWithin_24_hour(int within_24_hour) {
			this.within_24_hour = within_24_hour+"";
		}

		private String hour_number; //历史要求登录间隔时间:分钟


		public int getHour_number() {
			if(TextUtils.isEmpty(hour_number)){
				hour_number="0";
			}
			return Integer.parseInt(hour_number);
		}

		public void setHour_number(int hour_number) {
			this.hour_number = hour_number+"";
		}

		/**
		 * An unset value reads as 0. A value set through setTimFormat reads back as the int that
		 * was given.
		 */
		public int getTimeFormat() {
			if(TextUtils.isEmpty(timeFormat)){
				timeFormat="0";
			}
			return Integer.parseInt(timeFormat);
		}

		/**
		 * 0 天 1 分钟
		 */
		private String timeFormat; //为空时按 0 处理
		public void setTimFormat(int timFormat) {
			this.timeFormat = timFormat+"";
		}

		public int getPrompt_interval() {
			if(TextUtils.isEmpty(prompt_interval)){
				prompt_interval="0";
			}
			return Integer.parseInt(prompt_interval);
		}

		public void setPrompt_interval(int prompt_interval) {
			this.prompt_interval = prompt_interval+"";
		}


		/**
		 * Prints the stored strings, so a field shows null until its getter has run and "0"
		 * afterwards.
		 */
		@Override
		public String toString() {
			return "InduceContentBean{" +
					"within_24_hour=" + within_24_hour +
					", prompt_interval=" + prompt_interval +
					'}';
		}
	}

	/**
	 * Leaves out real_name_auth, use_OldThird, setpassword_switch, phone_return, uid_return and
	 * change_account, so they never appear in its output.
	 */
	@Override
	public String toString() {
		return "SwitchInfo{" +
				"channel_alias='" + channel_alias + '\'' +
				", channel_num='" + channel_num + '\'' +
				", user_task=" + user_task +
				", induce_bind=" + induce_bind +
				", induce_content=" + induce_content +
				", is_realname=" + is_realname +
				", force_realname_popup=" + force_realname_popup +
				", close_realname_window=" + close_realname_window +
				", third_party_login=" + third_party_login +
				", obtain_wx_info=" + obtain_wx_info +
				", user_protocol=" + user_protocol +
				", landing_page=" + landing_page +
				", game_id=" + game_id +
				", game_version='" + game_version + '\'' +
				'}';
	}
}
