/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboShareAPI), written for this
 * project from the app's calls. Only the members the app calls.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Talks to the Weibo app.
 */
public interface IWeiboShareAPI {

    /**
     * Returns false when Weibo is not installed.
     */
    boolean registerApp();

    /**
     * Returns false when no Weibo activity takes the request.
     */
    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
