package com.jaltalin.base;

import android.content.Context;
import android.content.SharedPreferences;

// OpenUDID: the id kept in prefs "openudid_prefs" under "openudid" (SdkManager.getOpenUDID writes it there).
public class OpenUDID_manager {
	public final static String PREFS_NAME = "openudid_prefs";
	public final static String PREF_KEY = "openudid";
	private static String OpenUDID = null;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		OpenUDID = prefs.getString(PREF_KEY, null);
	}

	public static boolean isInitialized() {
		return OpenUDID != null;
	}

	public static String getOpenUDID() {
		return OpenUDID;
	}
}
