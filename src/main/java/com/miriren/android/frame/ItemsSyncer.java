package com.miriren.android.frame;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.defray.pay.Product;
import com.zalrivio.lib.internal.ConfigStore;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.RsaCrypto;
import com.zalrivio.support.codec.base64.Base64Codec;
import com.miriren.android.frame.bean.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表：paymentprofile/get_products 下发(ProductsSyncTask)，缓存在 ixlavik_p/p_server_products（公钥加密的分段），
 * 已拥有的激活类商品记在表 p_items_pd
 */
final class ItemsSyncer {
    private static final String TAG = "ItemsSyncer";
    private final PaymentPlugin plugin;
    private final ArrayList<Item> items = new ArrayList<Item>();

    ItemsSyncer(PaymentPlugin plugin) {
        this.plugin = plugin;
    }

    final void initialize() {
        String cached = plugin.getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                .getString("p_server_products", null);
        if (cached != null) {
            try {
                JSONArray array = new JSONArray(cached);
                String publicKey = ConfigStore.getInstance(plugin.getApplicationContext()).getString("publicKey");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    sb.append(new String(RsaCrypto.decryptByPublicKey(
                            new Base64Codec().decode(array.getString(i)), publicKey)));
                }
                parseItems(sb.toString());
            } catch (Throwable e) {
                LogUtil.e(TAG, "cached products error: " + e);
            }
        }
    }

    final void submitSync() {
        RequestExecutor.getThreadPoolExecutor().execute(new ProductsSyncTask(this));
    }

    /** [{商品字段..., "allow_pay_list": bool, "pay_config": {key: {..}}}] */
    final void parseItems(String json) {
        ArrayList<Item> parsed = new ArrayList<Item>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Item item = new Item();
                item.product = new Gson().fromJson(o.toString(), Product.class);
                item.allowPayList = o.optBoolean("allow_pay_list");
                JSONObject config = o.optJSONObject("pay_config");
                if (config != null) {
                    item.payConfig = new HashMap<String, HashMap<String, Object>>();
                    for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        JSONObject values = config.getJSONObject(key);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        for (Iterator<String> vk = values.keys(); vk.hasNext(); ) {
                            String k = vk.next();
                            map.put(k, values.get(k));
                        }
                        item.payConfig.put(key, map);
                    }
                }
                item.isOwned = isOwned(item.product.identifier);
                parsed.add(item);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "products parse error: " + e);
            return;
        }
        synchronized (items) {
            items.clear();
            items.addAll(parsed);
        }
    }

    final Item findItemByIdentifier(String identifier) {
        synchronized (items) {
            for (Item item : items) {
                if (identifier.equals(item.product.identifier)) {
                    return item;
                }
            }
        }
        return null;
    }

    final Item findItemByType(int type) {
        synchronized (items) {
            for (Item item : items) {
                if (item.product.type == type) {
                    return item;
                }
            }
        }
        return null;
    }

    final Item getItemAt(int index) {
        synchronized (items) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }
    }

    final ArrayList<Item> getItems() {
        synchronized (items) {
            return new ArrayList<Item>(items);
        }
    }

    /** 激活类商品买过后即拥有 */
    final void recordOwnership(String identifier) {
        Item item = findItemByIdentifier(identifier);
        if (item != null && item.product.type == Product.TYPE_ACTIVATION) {
            item.isOwned = true;
            plugin.getHandler().execute("INSERT INTO p_items_pd(_identifier, _deid) VALUES(?, ?)",
                    new Object[]{identifier, String.valueOf(IxlavikCache.get().get("uid"))});
        }
    }

    final boolean isOwned(String identifier) {
        if (plugin.getHandler() == null) {
            return false;
        }
        Cursor cursor = plugin.getHandler().rawQuery("SELECT _id FROM p_items_pd WHERE _identifier = ?",
                new String[]{identifier});
        boolean owned = false;
        if (cursor != null) {
            owned = cursor.moveToNext();
            cursor.close();
        }
        return owned;
    }
}
