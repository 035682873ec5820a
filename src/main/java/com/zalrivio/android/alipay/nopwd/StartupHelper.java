package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.statistics.CountStore;

/** Before a no-password order: the pay events still queued are sent first. */
final class StartupHelper {
    private StartupHelper() {
    }

    static void init() {
        CountStore.getInstance(IxlavikCache.get().getApplicationContext()).start();
    }
}
