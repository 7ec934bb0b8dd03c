/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage), written for this
 * project from the app's calls. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared item: the web page it points to, its title, description and thumbnail image bytes.
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
