/*
 * Validates an event's key/value map against the field declarations of one DefBean subclass before
 * the event is reported. Each public check method fails a null map at once and otherwise hands it
 * to checkValid with a fixed schema class; the session-start and register checks both use
 * LoginDefBean. checkValid walks the schema's declared fields, using each field name as a map key,
 * and stops at the first type, missing-value or length violation, logging it and returning its
 * message. Map keys that match no field are never examined.
 */
package com.calbedex.track;

import android.text.TextUtils;

import com.calbedex.track.annotation.CheckField;
import com.calbedex.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;

class CheckParamUtil {

	public static CheckResult checkSessionStartParams(Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		// A null map fails with an empty errorMsg, and no field is examined.
		if (map == null) {
			checkResult.result = false;
			return checkResult;
		}
		return checkValid(LoginDefBean.class, map);
	}

	public static CheckResult checkRegisterParams(Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		if (map == null) {
			checkResult.result = false;
			return checkResult;
		}
		return checkValid(LoginDefBean.class, map);
	}

	public static CheckResult checkConsumeParams(Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		if (map == null) {
			checkResult.result = false;
			return checkResult;
		}
		return checkValid(ConsumeDefBean.class, map);
	}

	public static CheckResult checkRechargeParams(Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		if (map == null) {
			checkResult.result = false;
			return checkResult;
		}
		return checkValid(RechargeDefBean.class, map);
	}

	public static CheckResult checkSessionEndParams(Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		if (map == null) {
			checkResult.result = false;
			return checkResult;
		}
		return checkValid(QuitDefBean.class, map);
	}

	public static CheckResult checkReportParams(Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		if (map == null) {
			checkResult.result = false;
			return checkResult;
		}
		return checkValid(ReportDefBean.class, map);
	}

	/**
	 * Only fields declared directly on clazz are checked, because getDeclaredFields skips
	 * inherited ones.
	 */
	private static CheckResult checkValid(Class<? extends DefBean> clazz,
			Map<String, Object> map) {
		CheckResult checkResult = new CheckResult();
		try {
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				// A present value's runtime class must equal the field's declared type exactly.
				// For an Integer worldid, a Long 5L fails with "worldid  type wrong  " even though
				// the number fits. Absent keys skip this check.
				if (map.get(f.getName()) != null)
				    if (f.getGenericType() != map.get(f.getName()).getClass()) {
						checkResult.result = false;
						checkResult.errorMsg = f.getName()+"  type wrong  ";
						LogUtil.e("DsTrackstat", checkResult.errorMsg);
						return checkResult;
				    }
				
				CheckField cf = f.getAnnotation(CheckField.class);

				// Fields without CheckField get only the type check above.
				if (cf == null)
					continue;
				if (cf.notNull()) {
					if (map.get(f.getName()) == null) {
						checkResult.result = false;
						checkResult.errorMsg = f.getName()+"  is null  ";
						LogUtil.e("DsTrackstat", checkResult.errorMsg);
						return checkResult;
					}
					// For notNull fields an empty string counts as missing, so "" fails the same
					// way as null.
					if ((map.get(f.getName()) instanceof String)
							&& TextUtils.isEmpty((String) map.get(f.getName()))) {
						checkResult.result = false;
						checkResult.errorMsg = f.getName()+"  is null  ";
						LogUtil.e("DsTrackstat", checkResult.errorMsg);
						return checkResult;

					}

				}
				if (cf.maxLength() > 0) {
					int maxLength = cf.maxLength();
					Object value = map.get(f.getName());
					if (value != null) {
						// The comparison is >=, so maxLength is an exclusive limit. With maxLength
						// 50, a 49-character string passes and a 50-character one fails.
						if ((value instanceof String)
								&& (!TextUtils.isEmpty((String) value))
								&& (((String) value).length() >= maxLength)) {
							checkResult.result = false;
							checkResult.errorMsg = " the length of"
									+ f.getName() + " must  less than  "
									+ maxLength;
							LogUtil.e("DsTrackstat", checkResult.errorMsg);
							return checkResult;
						}
					}

				}

			}
		} catch (Exception e) {
		}
		// With no violation found, result stays true and errorMsg stays empty.
		return checkResult;
	}

	/**
	 * Outcome of a check. result defaults to true and errorMsg to empty, and only a detected
	 * violation changes them.
	 */
	public static class CheckResult {
		boolean result = true;
		String errorMsg = "";
	}

}
