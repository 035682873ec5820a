/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar). Only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
