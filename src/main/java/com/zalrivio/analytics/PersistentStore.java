package com.zalrivio.analytics;

import com.zalrivio.lib.utils.SdcardBasicConfig;

/** EventTracker's copy of its values on the sd card: the pay lib's sd card config file. */
final class PersistentStore {
    static SdcardBasicConfig getInstance() {
        return SdcardBasicConfig.newInstance();
    }
}
