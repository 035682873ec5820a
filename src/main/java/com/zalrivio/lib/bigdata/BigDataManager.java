package com.zalrivio.lib.bigdata;

import android.content.Context;

import java.util.HashMap;

/** The users' maturity per way to pay (method id), from the maturities registered for them. */
public class BigDataManager {
    private static final BigDataManager sInstance = new BigDataManager();
    private final HashMap<String, PayUserMaturity> mMaturities = new HashMap<String, PayUserMaturity>();

    public static BigDataManager getInstance() {
        return sInstance;
    }

    public synchronized void register(String methodId, PayUserMaturity maturity) {
        mMaturities.put(methodId, maturity);
    }

    public synchronized boolean isMatureUser(Context context, String methodId) {
        PayUserMaturity maturity = mMaturities.get(methodId);
        return maturity != null && maturity.isMaturity(context, methodId);
    }
}
