/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.TextObject), written for this project from
 * the app's calls. Only the members the app uses.
 */
package com.sina.weibo.sdk.api;

/**
 * The text of a post.
 */
public class TextObject {

    public String text;
}
