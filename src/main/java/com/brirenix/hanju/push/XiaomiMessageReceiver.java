/*
 * Handles Xiaomi push callbacks. Arrivals and clicks are counted through EventReporter, and a
 * click opens HanjuHomeActivity with extras read from the message's JSON content. A successful
 * register command posts BusEventUploadDeviceToken on the bus; the other callbacks only log.
 */
package com.brirenix.hanju.push;

import android.content.Context;
import android.content.Intent;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.event.BusEventUploadDeviceToken;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.ralmeza.common.analytics.EventReporter;
import com.ralmeza.common.logger.MyLog;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * 接收小米推送消息
 * 同步用户的小米设备推送 RegId到后台服务器
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {

    private static String TAG = "XiaomiMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Pass-through messages are only logged, never shown or acted on.
        MyLog.log(TAG, "onReceivePassThroughMessage() entered, message : " + ".title=" + miPushMessage.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        MyLog.log(TAG, "onNotificationMessageClicked() entered, message : " + ".title=" + miPushMessage.getTitle());
        EventReporter.reportEvent(context, "click_push_count");
        Intent intent = new Intent(context, HanjuHomeActivity.class);
        // The flag is needed because the activity is started from the receiver's context, which is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            JSONObject arg = new JSONObject(miPushMessage.getContent());
            // Content {"type":1,"sid":"abc"} gives extras type=1 and sid="abc"; any other type
            // adds only type, and a missing type becomes 0.
            int type = arg.optInt("type", 0);
            intent.putExtra("type", type);
            switch (type) {
                case 1:
                    intent.putExtra("sid", arg.optString("sid"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Content that is not valid JSON is only printed; the activity still opens, without
            // the type and sid extras.
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        MyLog.log(TAG, "onNotificationMessageArrived() entered, message : " + ".title=" + miPushMessage.getTitle());
        EventReporter.reportEvent(context, "receive_push_count");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        MyLog.log(TAG, "onCommandResult() entered, message : " + ".command=" + commandMessage.getCommand());
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);


        if ("register".equals(command)) {
            // Only a register command with result code 0 logs the RegId and posts the upload
            // event; any other command or code does nothing more.
            if (commandMessage.getResultCode() == 0) {
                // Log the RegId and request uploading the device token
                MyLog.log(TAG, "onCommandResult() : Mi regId=" + MiPushClient.getRegId(
                        MyApplication.getInstance().getApplicationContext()));
                EventBus.getDefault().post(new BusEventUploadDeviceToken(1));
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        // The register result is only logged here; the upload is triggered from onCommandResult
        // instead.
        MyLog.log(TAG, "onReceiveRegisterResult() entered, message : " + ".title=" + commandMessage.getCommand());
    }

}
