/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX), written for this
 * project from the app's calls. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    /**
     * A request to share a message to a chat or to the timeline.
     */
    public static class Req {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
