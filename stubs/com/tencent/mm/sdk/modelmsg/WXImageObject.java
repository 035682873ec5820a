/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar). Only the members the shell calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    public byte[] imageData;

    public WXImageObject() {
    }

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
