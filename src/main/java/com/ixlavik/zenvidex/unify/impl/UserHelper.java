/*
 * Persists the signed-in user's data in the private "user" SharedPreferences file: an access token
 * and token secret, profile fields, the last login type, an optional quick-login name and
 * password, and an account-upgrade flag. The token, the secret and the quick-login password are
 * stored only in encrypted form, through CryptUtils built with one of two class-level keys, and
 * are decrypted on read. Every write method opens an editor and calls commit, which writes
 * synchronously, so the value is stored when the call returns. cleanData wipes all of these keys
 * at once.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;

public class UserHelper {
    private static final String TAG = "UserHelper";

    private SharedPreferences mUserPreferences;

    /**
     * These two keys hold ciphertext, never the plain token or secret.
     */
    final static String KEY_TOKEN = "tk";
    final static String KEY_SECRET = "se";

    final static String KEY_USER_ID = "last_uid";
    final static String KEY_NICKNAME = "last_uname";
    final static String KEY_GAME_UID = "game_uid";
    final static String KEY_PLAYER_PHONE = "player_phone";
    final static String KEY_LOGIN = "last_login_type";
    final static String KEY_QUICKLY = "is_quick";
    final static String KEY_QUICKLY_PWD = "quick_p";
    final static String KEY_QUICKLY_LOGINNAME = "quickly_login_name";


    final static String ACCOUNT_UPGRADE_SIGN = "upgrade_account";//账号升级标识

    /**
     * The token key encrypts only the access token; the secret key encrypts both the token secret
     * and the quick-login password, so a reader must use the same key the writer used.
     */
    private final static String sTokenKey;
    private final static String sSecretKey;



    static {
        // Both keys are assembled one character at a time when the class loads, and the shared
        // builder is emptied with setLength(0) between them so the second key does not begin with
        // the first.
        StringBuilder sb = new StringBuilder();
        sb.append("a").append('c').append('c').append('t').append('0').append('k').append('e').append("n");
        sTokenKey = sb.toString();
        sb.setLength(0);
        sSecretKey = sb.append("a").append('c').append('5').append('e').append('c').append('r').append('e').append("T").toString();
    }

    public UserHelper(Context context) {
        // Every instance, from any Context, reads and writes the same "user" file, so two helpers
        // see each other's data.
        mUserPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        String value = mUserPreferences.getString(KEY_TOKEN, null);
        if (value != null) {
            try {
                // A value that fails to decrypt is reported as null, the same as a missing token.
                return new CryptUtils(sTokenKey).decrypt(value);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public String getTokenSecret() {
        String value = mUserPreferences.getString(KEY_SECRET, null);
        if (value != null) {
            return new CryptUtils(sSecretKey).decrypt(value);
        }
        return null;
    }

    public String getLastUser() {
        return mUserPreferences.getString(KEY_NICKNAME, null);
    }

    public String getLastUserId() {
        return mUserPreferences.getString(KEY_USER_ID, null);
    }

    public void saveTokenAndSecret(String token, String secret) {
        CryptUtils accountCryptTool = new CryptUtils(sTokenKey);
        CryptUtils secretCryptTool = new CryptUtils(sSecretKey);
        // Each value is encrypted with its own key; getAccessToken and getTokenSecret decrypt with
        // the matching key.
        token = accountCryptTool.encrypt(token);
        secret = secretCryptTool.encrypt(secret);

        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_SECRET, secret);
        // Token and secret go into one editor and one commit, so they are stored together.
        editor.commit();
    }

    public void saveUser(String userName, String phone, String uid, String openId) {
        // The openId argument is stored under game_uid; all four profile values are stored as
        // plain text.
        LogUtil.d(TAG, "saveUser userId:" + uid + ",gameUid:" + openId);
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(KEY_NICKNAME, userName);
        editor.putString(KEY_PLAYER_PHONE, phone);
        editor.putString(KEY_USER_ID, uid);
        editor.putString(KEY_GAME_UID, openId);
        editor.commit();
    }

    //记录当前的登录类型
    public void saveLoginType(int loginType) {
        LogUtil.d("UserHelp", "当前登录类型为" + loginType);
        SharedPreferences.Editor edit = mUserPreferences.edit();
        edit.putInt(KEY_LOGIN, loginType);
        edit.commit();
    }

    public int getLastLoginType() {
        // Returns 1 when no login type has been saved yet, or after cleanData.
        return mUserPreferences.getInt(KEY_LOGIN, 1);
    }

    /**
     * 快速登录 密码存储
     * @return
     */
    public String getQuicklyLoginPwd(){
        // The password is returned only while the quick-login flag is set; after
        // quicklyLogin(name, false) this returns null even if called again.
        if(mUserPreferences.getBoolean(KEY_QUICKLY,false)){
            String pwd = mUserPreferences.getString(KEY_QUICKLY_PWD, null);
            return new CryptUtils(sSecretKey).decrypt(pwd);
        }else
            return null;
    }

    /**
     * 快速登录 loginName存储
     * @return
     */
    public String getQuicklyLoginName(){
        if(mUserPreferences.getBoolean(KEY_QUICKLY,false)){
            return mUserPreferences.getString(KEY_QUICKLY_LOGINNAME, null);
        }else
            return null;
    }

    public void quicklyLogin(String name,boolean quickly,String pwd){
        SharedPreferences.Editor edit = mUserPreferences.edit();
        // With quickly true, the name, the flag and the encrypted password are written together;
        // with false, all three keys are removed so both quick-login getters return null.
        if(quickly){
            edit.putString(KEY_QUICKLY_LOGINNAME, name);
            edit.putBoolean(KEY_QUICKLY,quickly);

            CryptUtils secretCryptTool = new CryptUtils(sSecretKey);
            pwd = secretCryptTool.encrypt(pwd);
            edit.putString(KEY_QUICKLY_PWD,pwd);
        }else{
            edit.remove(KEY_QUICKLY_LOGINNAME);
            edit.remove(KEY_QUICKLY);
            edit.remove(KEY_QUICKLY_PWD);
        }

        edit.commit();

    }

    //修改账户名
    public void setQuicklyLoginName(String uname){
        SharedPreferences.Editor edit = mUserPreferences.edit();
        // Only the name changes; the flag is untouched, so getQuicklyLoginName still returns null
        // unless quick login was enabled.
        edit.putString(KEY_QUICKLY_LOGINNAME,uname);
        edit.commit();
    }

    //标记新账号
    public void signAccountUpgradeType(boolean isNew){
        SharedPreferences.Editor edit = mUserPreferences.edit();
        edit.putBoolean(ACCOUNT_UPGRADE_SIGN, isNew);
        edit.commit();
    }

    //获取账号升级标识，默认为true
    public boolean getAccountUpgradeSign(){
        return mUserPreferences.getBoolean(ACCOUNT_UPGRADE_SIGN,true);
    }

    public String getPlayerPhone() {
        return mUserPreferences.getString(KEY_PLAYER_PHONE, null);
    }

    public void cleanData() {
        // clear removes every key in the file, so afterwards getLastLoginType returns 1 again and
        // getAccountUpgradeSign returns true again.
        mUserPreferences.edit().clear().commit();
    }
}
