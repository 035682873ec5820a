/*
 * Stores a guest token and secret per key in private SharedPreferences, encrypted with a
 * CryptUtils keyed by the device UDID from IdsZenvidexCache. writeToLoc joins the pair with "-",
 * encrypts it and commits it. readFromLoc decrypts the value and splits it back into a map with
 * "token" and "secret" entries.
 */
package com.ixlavik.zenvidex.usernoui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地账号管理类-用于保存游客账号相关信息
 * 
 */
public class AccountUtil {

	private static AccountUtil mInstance;
	// 本地游客账号信息
	public static final String TENCEENT_ACCOUNT_INFO = "Guest_account_info";
	private SharedPreferences mShare;
	/**
	 * Zero-length array used only as the lock for singleton creation.
	 */
	private static byte[] sync = new byte[0];
	private static String TAG = AccountUtil.class.getSimpleName();
	/**
	 * Static, but assigned only in the constructor, which the singleton check runs once.
	 */
	private static CryptUtils sCryptUtils;

	/**
	 * Double-checked lazy singleton; the Context passed on any later call is ignored.
	 */
	public static AccountUtil getInstance(Context context) {
		if (mInstance == null) {
			synchronized (sync) {
				if (mInstance == null) {
					mInstance = new AccountUtil(context);
				}
			}
		}
		return mInstance;
	}

	private AccountUtil(Context context) {
		mShare = context.getSharedPreferences(TENCEENT_ACCOUNT_INFO,
				Context.MODE_PRIVATE);
		sCryptUtils = new CryptUtils(IdsZenvidexCache.get()
				.getNewUDID());
	}

	public void writeToLoc(String file, String token, String secret) {

		String saveValue = token + "-" + secret;
		saveValue = sCryptUtils.encrypt(saveValue);
		SharedPreferences.Editor editor = mShare.edit();
		editor.putString(file, saveValue);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public Map<String, String> readFromLoc(String file) {
		// Returns null when the key was never written or when decryption yields null.
		String temp = mShare.getString(file, null);

		if (temp != null) {

			temp = sCryptUtils.decrypt(temp);

			if (temp == null) {
				return null;
			}

			// For example, "abc-xyz" gives token "abc" and secret "xyz".
			String[] paramsStr = temp.split("-");

			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("token", paramsStr[0]);
			userMap.put("secret", paramsStr[1]);

			return userMap;
		}

		return null;
	}

}
