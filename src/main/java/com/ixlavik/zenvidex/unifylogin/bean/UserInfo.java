/*
 * Builds the user data handed to the SDK platform from the current login result, cached tokens and
 * channel, and the switch configuration. createUserInfo copies account, player and game fields
 * into AccountInfo and GameInfo. It then applies the phone and uid switches, a debug override of
 * the player id, and the red-dot state. Both static methods need AccountManager to hold a login
 * result first.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.Debug.UnifyDebug;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.zenvidex.library.nuuid.helper.DevicesUtil;

import java.util.ArrayList;

/**
 * 登录SDK给SDK平台提供的数据
 */
public class UserInfo {

	public  String accessToken;
	public  String consumerKey;
    public String channel_id;
	public  boolean usercenterRedDot ;

	 public  AccountInfo account_info;
	 public  GameInfo game_info;

    public AccountInfo getAccountInfo() {
        return account_info;
    }

    public GameInfo getGameInfo() {
        return game_info;
    }

	 public String openId;
	 public String sessionId;

	 public static class AccountInfo{
		public String bind; // uc账号下是否关联了第三方账号 [0 没有 1 有]
		public String nick_name; //第三方账号昵称
		public String player_id; //玩家id
		public String mobile;   //手机号
		public String hasPhone;//是否有手机号 [1 有 0 没有]
		public String read_name; //用户完成的姓名
		public String hasRealName; //是否实名验证
		public String uid;
		public String unionid;//(叮当号)
		public String avatar_url; // 头像地址
		public String gender; // 用户性别 [0,1,2]
	 	public ArrayList<MemberBean> members;
	}
    public static class GameInfo {
		/**
		 * 游戏id
		 */
		public String game_id;
		public String game_name;
	}

	/**
	 * This is an inner, non-static class, so each instance is bound to an enclosing UserInfo.
	 */
	public class  MemberBean{
		public String card_type;
		public int renewal;
		public int level;
		public String renewal_type;
		public long end_time;

		@Override
		public String toString() {
			return "MemberBean ==>> card_type:"+this.card_type+", level:"+this.level+", renewal:"+this.renewal+", renewal_type:"+
					this.renewal_type +", end_time:"+this.end_time;
		}
	}

	/**
	 * Returns null when no login result is held. Otherwise it expects player, account, game and
	 * player.bind_type to be non-null, because it dereferences them without checks.
	 */
	public static UserInfo createUserInfo() {
		UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
		UserInfo userInfo = new UserInfo();
		if (unifyLoginResult == null) {
			return null;
		}
		userInfo.account_info = new AccountInfo();
		userInfo.game_info = new GameInfo();
		userInfo.accessToken = UnifyLoginCache.get().getAccessToken();
		userInfo.consumerKey = UnifyLoginCache.get().getTokenSecret();
		//主账号绑定第三方账号(1: 绑定第三方账号 0: 主账号未绑定任何第三方账号)
		userInfo.account_info.bind = unifyLoginResult.player.bind_type.toString();
		userInfo.account_info.mobile = unifyLoginResult.account.phone;
		// Derived from the raw phone, before any masking below.
		userInfo.account_info.hasPhone = TextUtils.isEmpty(unifyLoginResult.account.phone) ? "0" : "1";
		userInfo.account_info.read_name = unifyLoginResult.player.real_name;
		userInfo.account_info.hasRealName = TextUtils.isEmpty(unifyLoginResult.player.real_name) ? "0" : "1";
		userInfo.account_info.nick_name = unifyLoginResult.player.nickname;
		userInfo.account_info.player_id = unifyLoginResult.player.player_id;
		userInfo.account_info.uid = unifyLoginResult.account.uid;
		userInfo.account_info.unionid = unifyLoginResult.player.unionid;
		userInfo.account_info.avatar_url = unifyLoginResult.player.image;
		userInfo.account_info.gender = unifyLoginResult.account.gender + "";
        // A null member list becomes an empty one, so consumers can iterate without a null check.
        userInfo.account_info.members = unifyLoginResult.account.members == null ? new ArrayList<MemberBean>() : unifyLoginResult.account.members;
        userInfo.openId = AccountManager.getInstance().getSocialLoginId().openid;
		userInfo.sessionId = AccountManager.getInstance().getSocialLoginId().sessionid;
        userInfo.game_info.game_id = unifyLoginResult.game.id;
        userInfo.game_info.game_name = unifyLoginResult.game.name;
        userInfo.channel_id = UnifyLoginCache.get().getChannel();

		// With phone_return 0, the middle four digits of an 11-digit run are masked, so
		// "12345678901" becomes "123****8901". A phone with fewer than 11 consecutive digits
		// matches nothing and stays unchanged.
		if (SwitchManager.getInstance().getSwitchInfo().getPhone_return() == 0 && unifyLoginResult.account.phone != null){
			// 返回脱敏手机号
			userInfo.account_info.mobile = unifyLoginResult.account.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		if (SwitchManager.getInstance().getSwitchInfo().getUid_return() == 0){
			// 不返回uid
			userInfo.account_info.uid="";
		}

		// When UnifyDebug reports debug mode, a device-derived id replaces the player id set
		// above.
		if (UnifyDebug.isDebug()) {
			userInfo.account_info.player_id = DevicesUtil.getUuidForDevices(UnifyLoginCache.get().getmActivity());
		}

		userInfo.usercenterRedDot = getUsercenterRedDotState();

		return userInfo;
	}

	/**
	 * Returns true when an enabled switch has an unmet task. The cases are induce_bind 1 with no
	 * player phone, obtain_wx_info 1 with neither image nor nickname, setpassword_switch exactly 1
	 * with no password, or is_realname 1 with no real name. The else-if chain stops at the first
	 * match, which gives the same result as an OR. It checks player.phone, not the account.phone
	 * used for the mobile field.
	 */
	public static boolean getUsercenterRedDotState(){
		if(AccountManager.getInstance().getUnifyLoginResult()==null)return false;
		boolean usercenterRedDot = false;
		UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
		if(SwitchManager.getInstance().getSwitchInfo().getInduce_bind()==1 && TextUtils.isEmpty(unifyLoginResult.player.phone)){
			usercenterRedDot = true;
		}else if(SwitchManager.getInstance().getSwitchInfo().getObtain_wx_info()==1 && TextUtils.isEmpty(unifyLoginResult.getImage())&&TextUtils.isEmpty(unifyLoginResult.getNickName())) {
			usercenterRedDot = true;
		}else if(SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch()==1&&!unifyLoginResult.account.has_password){
			usercenterRedDot = true;
		}else if(SwitchManager.getInstance().getSwitchInfo().getIs_realname()==1&& TextUtils.isEmpty(unifyLoginResult.player.real_name)){
			usercenterRedDot = true;
		}
		return usercenterRedDot;
	}


}
