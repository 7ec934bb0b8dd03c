/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest),
 * written for this project from the app's calls. Only the members the app uses.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * A request to post a message.
 */
public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
