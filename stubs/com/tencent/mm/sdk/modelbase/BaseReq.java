/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar). Only the members the shell calls.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
