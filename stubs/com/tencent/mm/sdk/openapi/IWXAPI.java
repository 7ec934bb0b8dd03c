/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI), written for this project from
 * the app's calls. Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Talks to the WeChat app.
 */
public interface IWXAPI {

    /**
     * Returns false when WeChat is not installed.
     */
    boolean registerApp(String appId);

    /**
     * Returns false when no WeChat activity takes the request.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
