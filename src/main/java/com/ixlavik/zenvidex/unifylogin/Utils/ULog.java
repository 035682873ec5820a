/*
 * Writes messages to the Android log under the fixed tag UnifyAccount at debug, info, warning or
 * error level, turning any object into text by string concatenation, so a null message is logged
 * as "null".
 */
package com.ixlavik.zenvidex.unifylogin.Utils;

import android.util.Log;

public class ULog {

	private static String UTAG = "UnifyAccount";	
	

	public static void d(Object msg) {
		Log.d(UTAG, "" + msg);
	}
	
	public static void i(Object msg) {
		Log.i(UTAG, "" + msg);
	}
	
	public static void w(Object msg) {
		Log.w(UTAG, "" + msg);
	}
	
	public static void e(Object msg) {
		Log.e(UTAG, "" + msg);
	}
}
