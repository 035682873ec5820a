/*
 * Static helpers that store, read and delete string values in a private SharedPreferences file, by
 * default the one named by SharedPreferences_UnifyAccount_Name. Each overload without a file name
 * forwards to the one that takes it. The overloads that take a file name catch exceptions and
 * print them instead of throwing, and get reports both a missing key and an error as an empty
 * string.
 */
package com.ixlavik.zenvidex.unifylogin.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	
	private static String SharedPreferences_UnifyAccount_Name = "SharedPreferences_UnifyAccount_Name";
	
	/**
	 * 存储键值对
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void sharedPreferencesSet(Context context, String key, String value) {
		sharedPreferencesSet(context, SharedPreferences_UnifyAccount_Name, key, value);
	}
	
	/**
	 * 存储键值对
	 * @param context
	 * @param sharedPreferencesName SharedPreferences对象名
	 * @param key
	 * @param value
	 */
	public static void sharedPreferencesSet(Context context, String sharedPreferencesName, String key, String value) {
		try {
			SharedPreferences xhwunifyAccountSharedPreferences = 
					context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = xhwunifyAccountSharedPreferences.edit();
			editor.putString(key, value);
			// commit writes synchronously, so the value is stored before this method returns.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取对应的key的Value值
	 * @param context
	 * @param key
	 * @return key对应的Value值
	 */
	public static String get(Context context, String key) {
		return get(context, SharedPreferences_UnifyAccount_Name, key);
	}
	
	/**
	 * 获取对应的key的Value值
	 * @param context
	 * @param sharedPreferencesName SharedPreferences对象名
	 * @param key
	 * @return key对应的Value值
	 */
	public static String get(Context context, String sharedPreferencesName, String key) {
		try {
			SharedPreferences xhwunifyAccountSharedPreferences = 
					context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
			// The "" default means a caller cannot tell a stored empty string from an absent key.
			return xhwunifyAccountSharedPreferences.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 删除key-value键值对
	 * @param context
	 * @param key
	 */
	public static void del(Context context, String key) {
		del(context, SharedPreferences_UnifyAccount_Name, key);
	}
	
	/**
	 * 删除key-value键值对
	 * @param context
	 * @param key
	 */
	public static void del(Context context, String sharedPreferencesName, String key) {
		try {
			// The key is first overwritten with "" and then removed in a second commit; the key
			// ends up absent, and get returns "" after either step.
			sharedPreferencesSet(context, sharedPreferencesName, key, "");
			
			SharedPreferences xhwunifyAccountSharedPreferences = 
					context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = xhwunifyAccountSharedPreferences.edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
