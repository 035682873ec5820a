/* Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): mobile QQ's answer to a payment. */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return retCode == 0;
    }
}
