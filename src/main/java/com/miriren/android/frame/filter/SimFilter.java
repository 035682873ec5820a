/*
 * Excludes a payment method when the SIM type given at construction is not in the method's
 * supported SIM types; otherwise defers to the wrapped filter. The SIM type is stored once per
 * filter instance and read on every call.
 */
package com.miriren.android.frame.filter;

import android.util.Log;

import com.zalrivio.lib.config.AppConfig;

/**
 * 有些支付方式只能在部分运营商的手机下进行
 */
public final class SimFilter extends PaymentFilter {
    private static final String TAG = "SimFilter";
    private PaymentFilter inner;
    private int simType;

    public SimFilter(PaymentFilter inner, int simType) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
        this.simType = simType;
    }

    @Override
    public final boolean isExcluded() {
        boolean simNotMatch = false;

        do {
            int simType = this.simType;
            int[] supportedSimTypes = getPaymentMethod().getSupportedSimTypes();
            // A null list means the method places no SIM restriction, so it is not excluded by
            // this check.
            if (supportedSimTypes == null) {
                if (AppConfig.DEBUG) {
                    Log.w(TAG, "need sim filter, but no supported sim types");
                }
                simNotMatch = false;
                break;
            }

            // Starts from "no match", so an empty supported array excludes the method. For
            // example, supported {1, 3} with simType 3 clears the flag, while simType 2 leaves it
            // set.
            simNotMatch = true;
            for (int type : supportedSimTypes) {
                if (type == simType) { // 支持的类型
                    simNotMatch = false;
                    break;
                }
            }
        } while (false);

        // Inner filters are evaluated only when the SIM type matched or no list exists.
        return simNotMatch || inner.isExcluded();
    }

    private boolean isSimTypeUnsupported() {
        int simType = this.simType;
        int[] supportedSimTypes = getPaymentMethod().getSupportedSimTypes();
        if (supportedSimTypes == null) {
            if (AppConfig.DEBUG) {
                Log.w(TAG, "need sim filter, but no supported sim types");
            }
            return false;
        }

        for (int type : supportedSimTypes) {
            if (type == simType) { // 支持的类型
                return false;
            }
        }
        return true;
    }
}
