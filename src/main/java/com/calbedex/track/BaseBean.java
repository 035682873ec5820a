package com.calbedex.track;

import android.content.Context;

import com.calbedex.track.annotation.ExcludeField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报数据bean的基类，将bean的字段转换为上报参数
 */
abstract class BaseBean {

	/** 归属地(国内) */
	static final int DOMAIN = 1;

	protected final Context mContext;

	BaseBean(Context appContext) {
		this.mContext = appContext;
	}

	/**
	 * 字段名 -> 字段值，跳过 @ExcludeField 及静态字段；并附带 client_time、domain
	 */
	Map<String, Object> getMap() {
		Map<String, Object> dataMap = new HashMap<>();
		for (Field f : getClass().getDeclaredFields()) {
			if (f.isSynthetic() || Modifier.isStatic(f.getModifiers())
					|| f.getAnnotation(ExcludeField.class) != null)
				continue;
			try {
				f.setAccessible(true);
				Object value = f.get(this);
				if (value != null)
					dataMap.put(f.getName(), value);
			} catch (Exception e) {
			}
		}
		dataMap.put("client_time", System.currentTimeMillis());
		dataMap.put("domain", DOMAIN);
		return dataMap;
	}
}
