/*
 * Order data bean for a payment and its product, with a private reflection helper that flattens
 * the fields into one map keyed by field name.
 */
package com.zalrivio.android.wechath5.bean;

import com.zalrivio.lib.internal.BaseBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseBean {
	public String id;
	public float amount;
	public long updated;
	public long created;
	public int type;
	public int quantity;
	public float price;
	public String game_id;
	public String player_id;
	public String token_id;
	// 额外参数
	public String extra;
	// 商品
	public Product product;
	public int cb;
	public int code;
	public int paymethod;
	public float discount_amount;
	public int playercoins;
	public String payment_params;
	public String payment_url;
	public String deepLink;

	// 购买订单状态
	public boolean orderstate;
	// 是否执行消耗瑞币成功
	public boolean decutcoinstate;
	// 是否执行购买瑞币成功
	public boolean buycoinstate;
	// 是否执行支付成功
	public boolean paymentstate;
	// 是否执行购买道具成功
	public boolean productstate;

	// 按字段名展开的字段值, 嵌套对象的字段以 "对象名.字段名" 为键
	private Map<String, Object> flattenedFields = new HashMap<String, Object>();

	/**
	 * Reads each field declared on the object's own class, not inherited ones. A BaseBean value is
	 * recursed into with that field's name as the prefix, and any other value is stored under
	 * "prefix.name" or the bare name. Example: product.price is stored as "product.price", while a
	 * null product is stored as "product" -> null.
	 */
	private void flatten(Object object, String prefix) throws IllegalAccessException {
		Class<?> clazz = object.getClass();
		for (Field field : clazz.getDeclaredFields()) {
			String fieldName = field.getName();
			Object fieldValue = field.get(object);
			if (fieldValue instanceof BaseBean) {
				flatten(fieldValue, fieldName);
			} else if (prefix != null && !"".equals(prefix)) {
				flattenedFields.put(prefix + "." + fieldName, fieldValue);
			} else {
				flattenedFields.put(fieldName, fieldValue);
			}
		}
	}

	/**
	 * Exceptions are only printed, so the map may be partly filled. It is never cleared, so
	 * entries from earlier calls remain and are overwritten key by key.
	 */
	private Map<String, Object> flattenFields() {
		try {
			flatten(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flattenedFields;
	}
}
