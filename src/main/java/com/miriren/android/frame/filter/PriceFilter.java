/*
 * Excludes a payment method based on the item's price, using a string map fetched from
 * IxlavikCache for the method's pluginName. The method is excluded when the price is at or above
 * more_than_stop, at or below less_than_stop, or equal to any entry of the comma-separated
 * stop_list. These checks run in that order and stop at the first match. With no config map, the
 * decision passes straight to the wrapped filter.
 */
package com.miriren.android.frame.filter;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 有些支付方式对额度有限制
 */
public final class PriceFilter extends PaymentFilter {
    private static final String TAG = "PriceFilter";
    private static final String MORE_THAN_STOP = "more_than_stop";
    private static final String LESS_THAN_STOP = "less_than_stop";
    private static final String STOP_LIST = "stop_list";
    /**
     * Holds the outcome of the most recent isExcluded call; that method works on a local variable
     * of the same name and copies it here at the end.
     */
    private  boolean stopMatched = false;
    private PaymentFilter inner;

    public PriceFilter(PaymentFilter inner) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
    }

    @Override
    public final boolean isExcluded() {
        boolean stopMatched = false;
        PaymentMethod pm = this.getPaymentMethod();
        LogUtil.i(TAG,"priceConfig = "+pm.pluginName);
        IxlavikCache cache = IxlavikCache.get();
        HashMap<String, String> priceConfig=cache.getPaymentConfig(pm.pluginName);
        LogUtil.i(TAG,"priceConfig = "+priceConfig);
        // No config for this plugin means no price rules apply.
        if (priceConfig==null){
            return inner.isExcluded();
        }
        float price = getItem().product.price;
        String max = priceConfig.get(MORE_THAN_STOP);
        if (max==null){
            LogUtil.i(TAG,"max == null = " + this.stopMatched);
        } else {
            if (!isNumeric2(max)){
                LogUtil.i(TAG,"isNumeric(max) = " + this.stopMatched);
            } else {
                // The maximum is inclusive: with more_than_stop "100", a price of 100 is excluded
                // and 99.5 is not.
                if (price<Float.valueOf(max).floatValue()){
                    LogUtil.i(TAG,"price < maxprice = " + this.stopMatched);
                } else {
                    stopMatched = true;
                    LogUtil.i(TAG,"price < maxprice2  = " + stopMatched);
                }
            }
        }
        // The minimum and stop-list checks run only if the maximum did not already match.
        if (!stopMatched){
            String min = priceConfig.get(LESS_THAN_STOP);
            if (min!=null){
                if (isNumeric2(min)){
                    // The minimum is inclusive too: with less_than_stop "6", a price of 6 is
                    // excluded.
                    if (price<=Float.valueOf(min).floatValue()){
                        stopMatched = true;
                    }
                }
            }
            if (!stopMatched){
                stopMatched = isInStopList(price, priceConfig);
            }

        }
        this.stopMatched = stopMatched;
        LogUtil.i(TAG,"isNeepriceFilter = " + this.stopMatched);
        // Inner filters are consulted only when no price rule matched.
        return stopMatched || inner.isExcluded();

    }
    private boolean isAboveMaxPrice(float price, HashMap<String, String> priceConfig) {
        String max = priceConfig.get(MORE_THAN_STOP);
        if (max==null){
            LogUtil.i(TAG,"max == null = " + stopMatched);
            return false;
        } else {
            if (!isNumeric2(max)){
                LogUtil.i(TAG,"isNumeric(max) = " + stopMatched);
                return false;
            } else {
                if (price<Float.valueOf(max).floatValue()){
                    LogUtil.i(TAG,"price < maxprice = " + stopMatched);
                    return false;
                } else {
                    stopMatched = true;
                    LogUtil.i(TAG,"price < maxprice2  = " + stopMatched);
                    return true;
                }
            }
        }
    }

    private boolean isBelowMinPrice(float price, HashMap<String, String> priceConfig) {
        String min = priceConfig.get(LESS_THAN_STOP);
        if (min==null){
            return false;
        }

            if (!isNumeric2(min)){
                return false;
            } else {
                if (price>Float.valueOf(min).floatValue()){
                    return false;
                } else {
                    stopMatched = true;
                    return true;
                }
            }

    }
    /**
     * Splits stop_list on commas and compares each numeric entry with the price by exact float
     * equality; with "6,30", a price of 30 matches. Non-numeric entries, such as ones with a space
     * or a decimal point, are logged and skipped.
     */
    private boolean isInStopList(float price, HashMap<String, String> priceConfig) {
        String stop_list = priceConfig.get(STOP_LIST);
        if (stop_list==null){
            return false;
        } else {
            String[] stop_lists = stop_list.split(",");
            for (String stop_list_config : stop_lists){
                if (isNumeric2(stop_list_config)){
                    if (Float.valueOf(stop_list_config).floatValue()==price){
                        return true;
                    }
                }else{
                    LogUtil.i(TAG,"error  stop_list_config = " + stop_list_config);
                }
            }

            return false;
        }
    }
    /**
     * Accepts only non-empty strings made entirely of the digits 0 to 9, scanning from the last
     * character backwards. "30" passes, while "30.5", "-1" and " 30" fail, so configured bounds
     * must be whole numbers.
     */
    private static boolean isNumeric2(String str){
        if (str.isEmpty()) return false;
        int i = str.length();
        char ch;
        do{
            if (--i < 0)
                return true;
            else
                ch = str.charAt(i);
        }
        while(ch >= '0' && ch <= '9');
        return false;
    }
}
