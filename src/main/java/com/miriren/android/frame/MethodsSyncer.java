package com.miriren.android.frame;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.StringCipher;
import com.miriren.android.frame.bean.DskyChargeMethod;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.filter.ExistenceFilter;
import com.miriren.android.frame.filter.LimitFilter;
import com.miriren.android.frame.filter.NetworkFilter;
import com.miriren.android.frame.filter.PaymentFilter;
import com.miriren.android.frame.filter.PriceFilter;
import com.miriren.android.frame.filter.ProductTypeFilter;
import com.miriren.android.frame.filter.ProductsStopFilter;
import com.miriren.android.frame.filter.SimFilter;
import com.miriren.android.frame.sms.SmsFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 商品可用的支付方式：本地注册的方式，按服务器下发的开关(get_paymentid_list)、优先级和限额(paymentprofiles/quota)，
 * 再经过各方式需要的过滤器
 */
final class MethodsSyncer {
    private static final String TAG = "MethodsSyncer";
    static final String DECRYPT_KEY = "ixlavik_p_server";

    private static final ArrayList<PaymentMethod> localMethods = new ArrayList<PaymentMethod>();
    /** 服务器允许的支付标识，-1 表示尚未取得 */
    private static long serverFlags = -1;

    private final Item item;

    MethodsSyncer(Item item) {
        this.item = item;
    }

    static final class PaymentList {
        String code;
        ArrayList<Integer> priority;
    }

    final ArrayList<PaymentMethod> getAvailableMethods() {
        ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();
        synchronized (localMethods) {
            for (PaymentMethod m : localMethods) {
                if (!m.isEnabled || (serverFlags != -1 && (serverFlags & m.flag) == 0)) {
                    continue;
                }
                if (!buildFilter(m).isExcluded()) {
                    methods.add(m);
                }
            }
        }
        Collections.sort(methods, new Comparator<PaymentMethod>() {
            @Override
            public int compare(PaymentMethod a, PaymentMethod b) {
                return b.priority - a.priority;
            }
        });
        return methods;
    }

    final ArrayList<PaymentMethod> getThirdPartMethods() {
        ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();
        for (PaymentMethod m : getAvailableMethods()) {
            if (m.isThirdPartPay) {
                methods.add(m);
            }
        }
        return methods;
    }

    private PaymentFilter buildFilter(PaymentMethod m) {
        Context context = PaymentPlugin.getInstance().getApplicationContext();
        PaymentFilter filter = new ExistenceFilter(new PaymentFilter(m, item));
        filter = new LimitFilter(filter);
        if (m.needNetworkFilter) {
            filter = new NetworkFilter(filter, context);
        }
        if (m.needSimFilter) {
            int simType = -1;
            try {
                simType = Integer.parseInt(DensityUtil.getSimType(context));
            } catch (Exception e) {
            }
            filter = new SimFilter(filter, simType);
        }
        if (m.needProductTypeFilter) {
            filter = new ProductTypeFilter(filter);
        }
        if (m.needPriceFilter) {
            filter = new PriceFilter(filter);
        }
        if (m.needProductStopFilter) {
            filter = new ProductsStopFilter(filter);
        }
        if (m.needSmsFilter) {
            filter = new SmsFilter(filter);
        }
        return filter;
    }

    static void addSupportedFlag(long flag) {
        Long supported = (Long) IxlavikCache.get().get("supported_p_list");
        IxlavikCache.get().put("supported_p_list", (supported == null ? 0L : supported) | flag);
    }

    static void addLocalMethod(PaymentMethod m) {
        synchronized (localMethods) {
            if (!localMethods.contains(m)) {
                localMethods.add(m);
            }
        }
        HashMap<String, DskyChargeMethod> local = (HashMap<String, DskyChargeMethod>) IxlavikCache.get()
                .get("local_supported_dsky_p_list");
        if (local == null) {
            local = new HashMap<String, DskyChargeMethod>();
            IxlavikCache.get().put("local_supported_dsky_p_list", local);
        }
        DskyChargeMethod chargeMethod = new DskyChargeMethod();
        chargeMethod.payMethod = String.valueOf(m.methodId);
        chargeMethod.name = m.description;
        local.put(chargeMethod.payMethod, chargeMethod);
    }

    /** 本地默认支付插件的注册：配置中插件存在的方式 */
    static void registerLocalMethods() {
        PaymentPlugin plugin = PaymentPlugin.getInstance();
        IxlavikCache.get().put("supported_p_list", 0L);
        PluginManager2 pluginManager = PluginManager2.getInstance(plugin.getApplicationContext());
        for (PaymentMethod m : plugin.getMethods()) {
            if (m.isEnabled && pluginManager.getEntry(m.pluginName) != null) {
                addSupportedFlag(m.flag);
                addLocalMethod(m);
            }
        }
        fetchServerFlags(true);
        loadLimits(plugin.getApplicationContext());
    }

    /** 使用缓存的服务器开关；refresh 时后台重新请求 */
    static void fetchServerFlags(boolean refresh) {
        Context context = PaymentPlugin.getInstance().getApplicationContext();
        String cached = PreferenceManager.getDefaultSharedPreferences(context).getString("p_server_list", null);
        if (cached != null) {
            try {
                JSONObject result = new JSONObject(new StringCipher(DECRYPT_KEY).decrypt(cached))
                        .getJSONObject("result");
                PaymentList list = new PaymentList();
                list.code = result.optString("code");
                applyPriorities(list);
            } catch (Exception e) {
                LogUtil.e(TAG, "cached p_list parse error: " + e.getMessage());
            }
        }
        if (refresh) {
            RequestExecutor.getThreadPoolExecutor().execute(new PaymentListSyncTask());
        }
    }

    static void refreshInBackground() {
        fetchServerFlags(true);
    }

    static void applyPriorities(PaymentList paymentList) {
        if (!TextUtils.isEmpty(paymentList.code)) {
            serverFlags = Long.parseLong(paymentList.code, 16);
        }
        if (paymentList.priority != null) {
            int size = paymentList.priority.size();
            PaymentPlugin plugin = PaymentPlugin.getInstance();
            for (int i = 0; i < size; i++) {
                PaymentMethod m = plugin.getMethod(paymentList.priority.get(i));
                if (m != null) {
                    m.priority = size - i;
                }
            }
        }
    }

    static void loadLimits(Context context) {
        GameConfig.startSync();
        RequestExecutor.getThreadPoolExecutor().execute(new PaymentLimitSyncTask());
    }

    static String readServerLimit(Context context) {
        String cached = PreferenceManager.getDefaultSharedPreferences(context).getString("p_server_limit", null);
        try {
            return cached == null ? null : new StringCipher(DECRYPT_KEY).decrypt(cached);
        } catch (Exception e) {
            return null;
        }
    }

    /** {"result": {"方式id": {"day": 日限额, "month": 月限额}}} */
    static void applyLimits(String limits) {
        if (TextUtils.isEmpty(limits)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(limits).getJSONObject("result");
            for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                String key = keys.next();
                PaymentMethod m = PaymentPlugin.getInstance().getMethod(Integer.parseInt(key));
                JSONObject limit = result.optJSONObject(key);
                if (m != null && limit != null) {
                    if (limit.has("day")) {
                        m.limitDay = (float) limit.getDouble("day");
                    }
                    if (limit.has("month")) {
                        m.limitMonth = (float) limit.getDouble("month");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "p_limit parse error: " + e.getMessage());
        }
    }

    static String getCmccChannelId() {
        return IxlavikCache.get().getConfig("cmcc_channel_id");
    }
}
