/*
 * Persists the last user's name and id, the login type, the auth token and secret, and a
 * remembered quick-login name and password in the private "unifyUser" preferences file. Token,
 * secret and quick-login password pass through CryptUtils before they are written and after they
 * are read, using two keys built once at class load. Names, ids and the login type are stored as
 * given. Each instance save method opens its own editor and commits synchronously, so the value is
 * on disk when the call returns.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixlavik.zenvidex.lib.utils.CryptUtils;

public class UserHelper {

    /**
     * Preference keys; renaming any of them leaves values already stored under the old name
     * unreadable by these methods.
     */
    static final String KEY_USER_ID = "last_uid";
    static final String KEY_TOKEN = "tk";
    static final String KEY_SECRET = "se";
    static final String KEY_NICKNAME = "last_uname";
    //玩家手机号
    static final String KEY_PLAYER_PHONE = "player_phone";
    //游戏用户Id
    static final String KEY_GAME_UID = "game_uid";
    static final String ACCOUNT_UPGRADE_SIGN = "upgrade_account";

    /**
     * Boolean flag that gates both quick-login getters: the name and password below are returned
     * only while it is true.
     */
    static final String KEY_QUICKLY = "is_quick";
    static final String KEY_QUICKLY_PWD = "quick_p";

    static final String KEY_LOGIN = "last_login_type";


    static final String KEY_QUICKLY_LOGINNAME = "quickly_login_name";


    /**
     * sTokenKey encrypts the token; sSecretKey encrypts both the secret and the quick-login
     * password. A value must be decrypted with the key that encrypted it.
     */
    private static final String sTokenKey;
    private static final String sSecretKey;

    private static final String DEFAULT_USER_ID = "DefaultUserId";
    private static final String DEFAULT_USER_NAME = "DefaultUsername";

    private SharedPreferences mUserPreferences;

    static {
        // Built at class load. The resulting key must stay the same, or tokens already stored will
        // no longer decrypt to their original values.
        final StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("a");
        keyBuilder.append('c');
        keyBuilder.append('c');
        keyBuilder.append('t');
        keyBuilder.append('0');
        keyBuilder.append('k');
        keyBuilder.append('e');
        keyBuilder.append("n");
        sTokenKey = keyBuilder.toString();
    }

    static {
        final StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("a");
        keyBuilder.append('c');
        keyBuilder.append('5');
        keyBuilder.append('e');
        keyBuilder.append('c');
        keyBuilder.append('r');
        keyBuilder.append('e');
        keyBuilder.append("T");
        sSecretKey = keyBuilder.toString();
    }

    /**
     * Unlike the constructor, this lets the caller choose which private preferences file to open.
     */
    public static SharedPreferences getPreferences(Context context, String tag) {
        return context.getSharedPreferences(tag,
                Context.MODE_PRIVATE);
    }

    /**
     * Every instance getter and setter works on the file opened here.
     */
    public UserHelper(Context context) {
        mUserPreferences = context.getSharedPreferences("unifyUser",
                Context.MODE_PRIVATE);
    }

    /**
     * Blanks token and secret in the separate "user" file, not "unifyUser", so the values read by
     * getAccessToken and getTokenSecret are left unchanged. It uses apply, so the write completes
     * in the background.
     */
    public static void clearPublicSDKToken(Activity activity) {
        SharedPreferences preferences = getPreferences(activity, "user");
        Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN, "");
        editor.putString(KEY_SECRET, "");
        editor.apply();
    }

    /**
     * Returns null when no token is stored or when decryption throws; the exception is swallowed.
     */
    public String getAccessToken() {
        String accessToken = null;

        final String encryptedValue = mUserPreferences.getString(KEY_TOKEN, null);
        if (encryptedValue != null) {
            try {

                final CryptUtils crypter = new CryptUtils(sTokenKey);
                accessToken = crypter.decrypt(encryptedValue);
            } catch (Exception ignored) {
                // just ignored
            }
        }

        return accessToken;
    }

    /**
     * Returns null when nothing is stored. Unlike getAccessToken, an exception from decrypt is not
     * caught and reaches the caller.
     */
    public String getTokenSecret() {
        String secret = null;

        final String encryptedSecret = mUserPreferences.getString(KEY_SECRET, null);
        if (encryptedSecret != null) {
            final CryptUtils crypter = new CryptUtils(sSecretKey);
            secret = crypter.decrypt(encryptedSecret);
        }

        return secret;
    }

    public String getLastUser() {
        return mUserPreferences.getString(KEY_NICKNAME, null);
    }

    public String getLastUserId() {
        return mUserPreferences.getString(KEY_USER_ID, null);
    }

    /**
     * Each value is encrypted with its own key, and both are written in a single commit so token
     * and secret are replaced together.
     */
    public void saveTokenAndSecret(String token, String secret) {
        final CryptUtils tokenCrypter = new CryptUtils(sTokenKey);
        final CryptUtils secretCrypter = new CryptUtils(sSecretKey);
        final String encryptedToken = tokenCrypter.encrypt(token);
        final String encryptedSecret = secretCrypter.encrypt(secret);

        final SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(KEY_TOKEN, encryptedToken);
        editor.putString(KEY_SECRET, encryptedSecret);
        editor.commit();
    }

    /**
     * Static form of the token decryption for a value the caller already holds. On any exception
     * it prints the stack trace and returns an empty string rather than null.
     */
    public static String decryptToken(String encryptedToken) {
        try {
            final CryptUtils tokenCrypter = new CryptUtils(sTokenKey);
            String tokenVal = tokenCrypter.decrypt(encryptedToken);
            return tokenVal;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptSecret(String encryptedSecret) {
        try {
            final CryptUtils secretCrypter = new CryptUtils(sSecretKey);
            String secretVal = secretCrypter.decrypt(encryptedSecret);
            return secretVal;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Overwrites only the nickname and user id. Phone and game uid saved by the four-argument
     * overload keep their old values.
     */
    public  void saveUser(String username, String uid) {
        final Editor editor = mUserPreferences.edit();
        editor.putString(KEY_NICKNAME, username);

        editor.putString(KEY_USER_ID, uid);

        editor.commit();
    }

    /**
     * playid is stored under the same key that getLastUserId reads, so it replaces an id saved by
     * the two-argument overload.
     */
    public  void saveUser(String username,String Iphone ,String playid,String gameuid) {
        final Editor editor = mUserPreferences.edit();
        editor.putString(KEY_NICKNAME, username);
        editor.putString(KEY_PLAYER_PHONE, Iphone);

        editor.putString(KEY_USER_ID, playid);
        editor.putString(KEY_GAME_UID, gameuid);
        editor.commit();
    }

    public void saveLoginType(int type) {
        final Editor editor = mUserPreferences.edit();
        editor.putInt(KEY_LOGIN, type);
        editor.commit();
    }

    /**
     * Returns -1 when no login type has been saved.
     */
    public int getLastLoginType() {
        return mUserPreferences.getInt(KEY_LOGIN, -1);
    }

    /**
     * The password is read only while the quick flag is set. It is decrypted with sSecretKey,
     * which matches how quicklyLogin encrypted it.
     */
    public String getQuicklyLoginPwd() {
        if (mUserPreferences.getBoolean(KEY_QUICKLY, false)) {
            String pwdstr = mUserPreferences.getString(KEY_QUICKLY_PWD, null);
            CryptUtils crypter = new CryptUtils(sSecretKey);
            return  crypter.decrypt(pwdstr);
        }
        return null;
    }


    public String getQuicklyLoginName() {
        if (mUserPreferences.getBoolean(KEY_QUICKLY, false)) {
            return mUserPreferences.getString(KEY_QUICKLY_LOGINNAME, null);
        }
        return null;
    }

    /**
     * When isChecked is true, name, flag and encrypted password are stored together. When it is
     * false, all three are removed, so both quick-login getters return null. One commit covers
     * either branch.
     */
    public void quicklyLogin(String quicklyLoginName, boolean isChecked, String pwdstr) {

        Editor editor = mUserPreferences.edit();
        if (isChecked) {
            editor.putString(KEY_QUICKLY_LOGINNAME, quicklyLoginName);
            editor.putBoolean(KEY_QUICKLY, isChecked);
            CryptUtils crypter = new CryptUtils(sSecretKey);
            editor.putString(KEY_QUICKLY_PWD, crypter.encrypt(pwdstr));
        } else {
            editor.remove(KEY_QUICKLY_LOGINNAME);
            editor.remove(KEY_QUICKLY);
            editor.remove(KEY_QUICKLY_PWD);
        }
        editor.commit();

    }


    /**
     * Writes only the name and leaves the flag as it is, so getQuicklyLoginName keeps returning
     * null until quicklyLogin has set the flag.
     */
    public void setQuicklyLoginName(String quicklyName) {
        Editor editor = mUserPreferences.edit();
        editor.putString(KEY_QUICKLY_LOGINNAME, quicklyName);
        editor.commit();
    }
}
