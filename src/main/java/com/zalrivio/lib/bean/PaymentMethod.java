package com.zalrivio.lib.bean;

import android.text.TextUtils;

/**
 * A way to pay as the pay config describes it (a {@code <method>} of ixlavik_plugins_config.xml): its id,
 * the plugin that pays, how orders are made, which filters and limits apply.
 */
public class PaymentMethod {
    public int methodId;
    public int priority;
    public long flag;
    public Float limitDay;
    public Float limitMonth;
    public Float testLimitDay;
    public Float testLimitMonth;
    public String pluginName;
    public String description;
    public String methodLabelStringId;
    public String payConfigKey;
    public String relatedApkPackage;
    /** Comma separated sim types. */
    public String supportedSimType;
    /** Comma separated product types. */
    public String supportedProductType;
    public String iconNormal;
    public String iconOnClick;
    public boolean needGenerateOrder;
    public boolean needCreateOrderFromServer;
    public boolean needCreateOrderAfterPaid;
    public boolean needRelatedApk;
    public boolean needSimFilter;
    public boolean needNetworkFilter;
    public boolean needSelfFilter;
    public boolean needProductTypeFilter;
    public boolean needSmsFilter;
    public boolean needPriceFilter;
    public boolean needProductStopFilter;
    public boolean isLeader;
    public boolean isThirdPartPay;
    public boolean showIfPayListAllowed;
    public boolean addIfNoMethods;
    public boolean showPaidNotify;
    public boolean isEnabled = true;

    public int[] getSupportedSimTypes() {
        return toInts(supportedSimType);
    }

    public int[] getSupportedProductTypes() {
        return toInts(supportedProductType);
    }

    private static int[] toInts(String list) {
        if (TextUtils.isEmpty(list)) {
            return new int[0];
        }
        String[] parts = list.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
