package com.zalrivio.android.wxsharepay;

import com.calbedex.utils.CryptUtils;

/** Upper-case hex text of bytes (the cached share picture), the tracker's CryptUtils.Byte2Hex. */
final class BytesHexEncoder {
    private BytesHexEncoder() {
    }

    static String encode(byte[] data) {
        return CryptUtils.Byte2Hex(data);
    }
}
