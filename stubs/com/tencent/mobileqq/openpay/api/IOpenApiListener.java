/* Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): receives the wallet's answer. */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
