package com.miriren.android.frame.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 一个商品各支付方式的折扣：商品配置中以方式 id 为键的项 {"product_id": .., "方式id": 折扣} */
public class ProductDiscount {
    public Map<Integer, Double> discounts;

    public ProductDiscount(String json) {
        discounts = new HashMap<Integer, Double>();
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.matches("\\d+")) {
                    discounts.put(Integer.valueOf(key), o.getDouble(key));
                }
            }
        } catch (Exception e) {
            discounts = null;
        }
    }
}
