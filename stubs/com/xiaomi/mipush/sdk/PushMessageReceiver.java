/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.PushMessageReceiver), written for this
 * project from the app's calls. Only the members the app overrides, plus onReceive that dispatches
 * the stand-in's broadcasts to them.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Base class of the app's push receiver. Each callback does nothing unless overridden.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * A command message goes to onCommandResult and, for "register", then to
     * onReceiveRegisterResult; a push message goes to the callback of its kind.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) message;
            Logger.log("onReceive : command=" + commandMessage.getCommand()
                    + ", resultCode=" + commandMessage.getResultCode());
            onCommandResult(context, commandMessage);
            if ("register".equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
        } else if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            Logger.log("onReceive : message kind=" + pushMessage.getKind());
            switch (pushMessage.getKind()) {
                case MiPushMessage.KIND_PASS_THROUGH:
                    onReceivePassThroughMessage(context, pushMessage);
                    break;
                case MiPushMessage.KIND_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(context, pushMessage);
                    break;
                case MiPushMessage.KIND_NOTIFICATION_CLICKED:
                    onNotificationMessageClicked(context, pushMessage);
                    break;
                default:
                    break;
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
