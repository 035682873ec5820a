package com.calbedex.utils;

import java.util.Locale;

public class Utils {

	/** 系统当前语言，如 zh_CN */
	public static String getLanguage() {
		return Locale.getDefault().toString();
	}
}
