package com.miriren.android.frame.bean;

import com.ixlavik.zenvidex.defray.pay.Product;

import java.util.HashMap;

/** 可购买的商品（paymentprofile/get_products），带拥有状态和各支付方式的配置 */
public class Item {
    public Product product;
    public boolean isOwned;
    public boolean allowPayList;
    public HashMap<String, HashMap<String, Object>> payConfig;
}
