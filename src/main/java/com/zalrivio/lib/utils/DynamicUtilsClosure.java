/*
 * Callback for a request. On success it logs the returned data and passes its string form to two
 * DynamicUtils helpers, in that order. On failure it only logs the error.
 */
package com.zalrivio.lib.utils;

import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;

class DynamicUtilsClosure implements RequestCallback {
    final DynamicUtils dynamicUtils;

    DynamicUtilsClosure(DynamicUtils dynamicUtils) {
        this.dynamicUtils = dynamicUtils;
    }

    @Override
    public void onSuccess(Object data) {
        // data must be non-null, because toString is called on it three times here.
        LogUtil.i("DynamicUtils", " " + data.toString());
        DynamicUtils.access$3700(this.dynamicUtils, data.toString());
        DynamicUtils.access$3800(this.dynamicUtils, data.toString());
    }

    @Override
    public void onFail(ServerError error) {
        LogUtil.i("DynamicUtils", "error " + error.toString());
    }
}
