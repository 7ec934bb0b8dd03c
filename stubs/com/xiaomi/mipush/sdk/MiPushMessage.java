/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushMessage), written for this
 * project from the app's calls. Only the members the app calls, plus a constructor and the kind
 * that PushMessageReceiver dispatches on.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * A push message: its title, its content (the app reads it as JSON) and what happened to it.
 */
public class MiPushMessage implements Serializable {

    /** Delivered to the app without a notification. */
    public static final int KIND_PASS_THROUGH = 0;
    /** Shown as a notification. */
    public static final int KIND_NOTIFICATION_ARRIVED = 1;
    /** Its notification was tapped. */
    public static final int KIND_NOTIFICATION_CLICKED = 2;

    private final String title;
    private final String content;
    private final int kind;

    public MiPushMessage(String title, String content, int kind) {
        this.title = title;
        this.content = content;
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getKind() {
        return kind;
    }
}
