package com.ixlavik.zenvidex.impl.utils;

import android.content.Context;

import com.ixlavik.zenvidex.lib.utils.ContextUtil;

import java.util.Calendar;

/**
 * Helpers of the update check: same-day test of the tip times, and the network type as a number
 * (4 = wifi, 2 = 2g, 3 = 3g, 1 = other mobile, 0 = none).
 */
public class Utils {

	public static boolean isSameDay(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	public static int getNetWorkType(Context context) {
		String type = ContextUtil.getNetworkType(context);
		if (type.isEmpty()) {
			return 0;
		}
		return "wifi".equals(type) ? 4 : "2g".equals(type) ? 2 : "3g".equals(type) ? 3 : 1;
	}
}
