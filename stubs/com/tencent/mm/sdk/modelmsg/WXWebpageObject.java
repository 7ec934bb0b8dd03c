/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject), written for this
 * project from the app's calls. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page to share: its address.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
