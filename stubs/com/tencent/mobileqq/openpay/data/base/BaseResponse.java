/* Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): an answer of mobile QQ. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -1;
    public String retMsg;
}
