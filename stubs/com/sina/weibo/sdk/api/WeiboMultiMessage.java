/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage), written for this project
 * from the app's calls. Only the members the app uses.
 */
package com.sina.weibo.sdk.api;

/**
 * A post: its text and an optional image.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
