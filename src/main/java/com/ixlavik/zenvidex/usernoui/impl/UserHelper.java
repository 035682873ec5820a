/*
 * Keeps the logged-in user's state in the private "user" SharedPreferences file: the token and its
 * secret, the last user's details, the last login type, one-tap login credentials and an
 * account-upgrade flag. The token, the secret and the one-tap password are stored encrypted with
 * CryptUtils and decrypted on read with the same key string, both built in the static initializer.
 * Every write opens an editor and calls commit, so the data is saved synchronously before the
 * method returns.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;

public class UserHelper {

	private static final String TAG = "UserHelper";

	static final String KEY_TOKEN = "tk";
	static final String KEY_SECRET = "se";
	static final String KEY_NICKNAME = "last_uname";
	static final String KEY_USER_ID = "last_uid";
	static final String KEY_QUICKLY = "is_quick";
	static final String KEY_QUICKLY_PWD = "quick_p";
	static final String KEY_QUICKLY_LOGINNAME = "quickly_login_name";
	static final String KEY_LOGIN = "last_login_type";
	static final String KEY_GAME_UID = "game_uid";
	static final String KEY_PLAYER_PHONE = "player_phone";
	// 标记用户是否升级过账号
	static final String ACCOUNT_UPGRADE_SIGN = "upgrade_account";

	/**
	 * sTokenKey is used only for the access token, while sSecretKey serves both the token secret
	 * and the one-tap password.
	 */
	private static final String sTokenKey;
	private static final String sSecretKey;
	static {
		StringBuilder builder = new StringBuilder();
		builder.append("a");
		builder.append('c');
		builder.append('c');
		builder.append('t');
		builder.append('0');
		builder.append('k');
		builder.append('e');
		builder.append("n");
		sTokenKey = builder.toString();

		// Clearing the builder lets the second key start empty instead of being appended to the
		// first.
		builder.setLength(0);
		sSecretKey = builder.append("a")
				.append('c')
				.append('5')
				.append('e')
				.append('c')
				.append('r')
				.append('e')
				.append('T')
				.toString();
	}

	private SharedPreferences mUserPreferences;
	public UserHelper(Context context) {
		mUserPreferences = context.getSharedPreferences("user", 0);
	}
	
	public String getAccessToken() {
		String encrypted = mUserPreferences.getString(KEY_TOKEN, null);
		// Any exception thrown by decrypt is turned into null, which is the same result as a
		// missing entry.
		try {
			return (encrypted == null ? null : new CryptUtils(sTokenKey).decrypt(encrypted));
		} catch(Exception e) {
			return null;
		}
	}

	public String getTokenSecret() {
		String encrypted = mUserPreferences.getString(KEY_SECRET, null);
		// Unlike getAccessToken, any exception from decrypt reaches the caller here.
		return (encrypted == null ? null : new CryptUtils(sSecretKey).decrypt(encrypted));
	}

	public String getLastUser() {
		return mUserPreferences.getString(KEY_NICKNAME, null);
	}

	public String getLastUserId() {
		return mUserPreferences.getString(KEY_USER_ID, null);
	}
	
	/**
	 * Both values are encrypted first and then committed in one edit, so the token and the secret
	 * are replaced as a pair.
	 */
	public void saveTokenAndSecret(String token, String secret) {
		CryptUtils tokenEncoder = new CryptUtils(sTokenKey);
		CryptUtils secretEncoder = new CryptUtils(sSecretKey);
		String encodedToken = tokenEncoder.encrypt(token);
		String encodedSecret = secretEncoder.encrypt(secret);
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putString(KEY_TOKEN, encodedToken);
		editor.putString(KEY_SECRET, encodedSecret);
		editor.commit();
	}

	/**
	 * All four fields go into one commit. putString with a null value removes that key.
	 */
	public void saveUser(String nickname, String player_Phone, String userId, String gameUid) {
		LogUtil.d(TAG, "saveUser userId:" + userId + ",gameUid:" + gameUid);
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putString(KEY_NICKNAME, nickname);
		
		editor.putString(KEY_PLAYER_PHONE, player_Phone);

		editor.putString(KEY_USER_ID, userId);
		editor.putString(KEY_GAME_UID, gameUid);
		editor.commit();
	}
	/**
	 * 保存当前登录的方式
	 */
	public void saveLoginType(int _loginType) {
		LogUtil.d("UserHelp", "当前登录类型为" + _loginType);
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putInt(KEY_LOGIN, _loginType);
		editor.commit();
	}
	/**
	 * 获得最后一次登录的方式，默认为1
	 */
	public int getLastLoginType() {
		// Returns 1 when no type has been saved yet.
		return mUserPreferences.getInt(KEY_LOGIN, 1);
	}
	
	/**
	 * 一键登录密码
	 */
	public String getQuicklyLoginPwd() {
		// The password is returned only while the KEY_QUICKLY flag is set. quicklyLogin writes the
		// flag, name and password together and removes them together.
		if (mUserPreferences.getBoolean(KEY_QUICKLY, false)) {
			String encrypted = mUserPreferences.getString(KEY_QUICKLY_PWD, null);
			return new CryptUtils(sSecretKey).decrypt(encrypted);
		} else {
			return null;
		}
	}
	
	/**
	 * 获得一键登录的用户
	 */
	public String getQuicklyLoginName() {
		if (mUserPreferences.getBoolean(KEY_QUICKLY, false)) {
			return mUserPreferences.getString(KEY_QUICKLY_LOGINNAME, null);
		} else {
			return null;
		}
	}
	
	/**
	 * 一键登录记住或清除登录的用户名和密码
	 */
	public void quicklyLogin(String loginName, boolean isRemember, String loginPassword) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		if(isRemember){
			editor.putString(KEY_QUICKLY_LOGINNAME, loginName);
			editor.putBoolean(KEY_QUICKLY, isRemember);
			editor.putString(KEY_QUICKLY_PWD, new CryptUtils(sSecretKey).encrypt(loginPassword));
		} else {
			editor.remove(KEY_QUICKLY_LOGINNAME);
			editor.remove(KEY_QUICKLY);
			editor.remove(KEY_QUICKLY_PWD);
		}
		editor.commit();
	}

	/**
	 * 更新保存登录成功的用户名
	 * @param loginName 用户名
	 */
	public void setQuicklyLoginName(String loginName) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		// Only the name changes and KEY_QUICKLY is not set, so getQuicklyLoginName still returns
		// null unless quicklyLogin remembered a user earlier.
		editor.putString(KEY_QUICKLY_LOGINNAME, loginName);
		editor.commit();
	}

	public void signAccountUpgradeType(boolean isUpgrade) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putBoolean(ACCOUNT_UPGRADE_SIGN, isUpgrade);
		editor.commit();
    }
    
	public boolean getAccountUpgradeSign() {
		// Defaults to true when nothing has been written, so an account counts as upgraded until
		// signAccountUpgradeType(false) is saved.
		return mUserPreferences.getBoolean(ACCOUNT_UPGRADE_SIGN, true);
	}

	/**
	 * 获得游戏内角色手机
	 */
	public String getPlayerPhone() {
		// The value is written by saveUser, and null is returned if it has never been saved.
		return mUserPreferences.getString(KEY_PLAYER_PHONE,null);
	}
}
