/*
 * Mutable holder for one share payload: title, description, media and thumbnail sources, and text
 * or web-link fields, with toString giving a compact debug summary.
 */
package com.ixlavik.zenvidex.plugin.weixin.share;

public final class ShareMessage {

    public int msgType = -1;
    public String msgTitle;
    public String msgDescription;

    public String mediaUrl;
    public String thumbImage; // 缩略图
    public byte[] thumbData;

    public String fieldText;// 文字分享时传入
    public String fieldWebUrl;// 分享网页链接时传入
    public int shareType;

    @Override
    public final String toString() {
        return "{msgType:" + msgType + ",msgTitle:" + msgTitle
                + ",msgDescription:" + msgDescription + ",shareType:"
                + shareType + ",fieldText:" + fieldText + ",fieldWebUrl:"
                + fieldWebUrl + ",thumbImage:" + thumbImage + "}";
    }
}
