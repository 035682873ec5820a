package com.zalrivio.lib.bigdata;

import android.content.Context;

/** The frame's question for a mature user, answered by BigDataManager. */
public class BigDataCollector {
    private static final BigDataCollector sInstance = new BigDataCollector();

    public static BigDataCollector getInstance() {
        return sInstance;
    }

    public boolean isMature(Context context, String methodId) {
        return BigDataManager.getInstance().isMatureUser(context, methodId);
    }
}
