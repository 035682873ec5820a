package com.calbedex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 客户端唯一标识：ANDROID_ID(取不到时为随机值)的md5，首次生成后保存
 */
public class UDIDUtil {

	private static final String PREFS = "calbedex_udid";

	public static synchronized String getUdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String udid = sp.getString("udid", null);
		if (!TextUtils.isEmpty(udid))
			return udid;
		String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(seed))
			seed = UUID.randomUUID().toString();
		try {
			udid = CryptUtils.Byte2Hex(MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))).toLowerCase();
		} catch (Exception e) {
			udid = seed;
		}
		sp.edit().putString("udid", udid).commit();
		return udid;
	}
}
