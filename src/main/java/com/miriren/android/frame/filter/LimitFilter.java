/*
 * Excludes a payment method when buying the current item would push the amount already paid
 * through it today or this month past its configured limit. Limits come from the test or live
 * fields of the payment method, chosen by AppConfig.TEST_MODE. Paid totals are summed from the
 * p_paid_records table through the plugin's database handler. If neither limit is reached, the
 * decision passes to the wrapped filter.
 */
package com.miriren.android.frame.filter;

import android.database.Cursor;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.AppConfig;
import com.miriren.android.frame.PaymentPlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按日、月限额过滤
 */
public final class LimitFilter extends PaymentFilter {
    /**
     * Tolerance for float rounding: with a daily limit of 30, 24 already paid and a price of 6,
     * the remainder is 0 and the payment is allowed; a price of 6.01 leaves -0.01 and is excluded.
     */
    private static final double EPSILON = 0.001;
    /**
     * Produce the prefixes matched against _date with LIKE; the month form is a prefix of every
     * day form in that month, so it covers the whole month.
     */
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private PaymentFilter inner;

    public LimitFilter(PaymentFilter inner) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
    }

    @Override
    public final boolean isExcluded() {
        boolean limitReached = false;

        do {
            PaymentMethod pm = getPaymentMethod();
            Float limitDay = AppConfig.TEST_MODE ? pm.testLimitDay : pm.limitDay;
            Float limitMonth = AppConfig.TEST_MODE ? pm.testLimitMonth : pm.limitMonth;
            // A null or non-positive limit disables that check, and the && then skips the database
            // query entirely.
            boolean dailyReached = limitDay != null && limitDay > 0 && wouldExceedDailyLimit(pm, limitDay);
            boolean monthlyReached = limitMonth != null && limitMonth > 0 && wouldExceedMonthlyLimit(pm, limitMonth);
            limitReached = dailyReached || monthlyReached;
        } while (false);

        // Inner filters run only when neither limit is reached.
        return limitReached || inner.isExcluded();
    }

    private boolean isLimitReached() {
        PaymentMethod pm = getPaymentMethod();
        Float limitDay = AppConfig.TEST_MODE ? pm.testLimitDay : pm.limitDay;
        Float limitMonth = AppConfig.TEST_MODE ? pm.testLimitMonth : pm.limitMonth;
        boolean dailyReached = limitDay != null && limitDay > 0 && wouldExceedDailyLimit(pm, limitDay);
        boolean monthlyReached = limitMonth != null && limitMonth > 0 && wouldExceedMonthlyLimit(pm, limitMonth);
        return dailyReached || monthlyReached;
    }

    /**
     * Compares against -EPSILON rather than 0, so landing exactly on the limit still counts as
     * allowed.
     */
    private boolean wouldExceedDailyLimit(PaymentMethod pm, double limitDay) {
        return limitDay - getDailyPaid(pm) - getItem().product.price < -EPSILON; // 当日限额减已支付价格再减当前商品的价格，如果为负数则超限
    }

    private boolean wouldExceedMonthlyLimit(PaymentMethod pm, double limitMonth) {
        return limitMonth - getMonthlyPaid(pm) - getItem().product.price < -EPSILON; // 当月限额减已支付价格再减当前商品的价格，如果为负数则超限
    }

    /**
     * Sums _amount_paid for this method's methodId over records whose _date starts with today's
     * prefix. It returns 0 when the cursor is null, has no row, or the value cannot be read as a
     * double. The cursor is closed whenever it is non-null.
     */
    private static double getDailyPaid(PaymentMethod pm) {
        String currentDay = DAY_FORMAT.format(new Date());
        Cursor cursor = PaymentPlugin.getInstance().getHandler().rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records WHERE _date LIKE ? AND _method = ?", new String[]{currentDay + "%", String.valueOf(pm.methodId)});
        double dailyPaid = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                try {
                    dailyPaid = cursor.getDouble(0);
                } catch (Exception e) {
                }
            }
            cursor.close();
        }
        return dailyPaid;
    }

    /**
     * Same query as the daily total, but with the year-month prefix.
     */
    private static double getMonthlyPaid(PaymentMethod pm) {
        String currentMonth = MONTH_FORMAT.format(new Date());
        Cursor cursor = PaymentPlugin.getInstance().getHandler().rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records WHERE _date LIKE ? AND _method = ?", new String[]{currentMonth + "%", String.valueOf(pm.methodId)});
        double monthlyPaid = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                try {
                    monthlyPaid = cursor.getDouble(0);
                } catch (Exception e) {
                }
            }
            cursor.close();
        }
        return monthlyPaid;
    }
}
