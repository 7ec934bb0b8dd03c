/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient), written for this project
 * from the app's calls. Only the members the app calls. There is no push server here: registering
 * makes a registration id for this install, keeps it in the app's SharedPreferences and hands the
 * "register" command result to the app's own push receiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    /** Action of the app's push receiver, as declared in its manifest. */
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** Extra holding the MiPushMessage or MiPushCommandMessage. */
    static final String EXTRA_MESSAGE = "key_message";

    private static final String PREFS_NAME = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";

    /**
     * Makes the registration id on the first call and reuses it afterwards, then delivers the
     * "register" result (code 0, the id as its argument) to the app's receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_REG_ID, regId).commit();
        }
        Logger.log("registerPush : appId=" + appId + ", regId=" + regId);
        deliver(context, new MiPushCommandMessage("register", Collections.singletonList(regId), 0));
    }

    /**
     * Returns null before registerPush ran on this install.
     */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }

    /**
     * Sends the message as an explicit broadcast to each receiver of the app's own package that
     * its manifest declares for ACTION_RECEIVE_MESSAGE.
     */
    static void deliver(Context context, Serializable message) {
        String packageName = context.getPackageName();
        Intent query = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(packageName);
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
            intent.setClassName(packageName, info.activityInfo.name);
            intent.putExtra(EXTRA_MESSAGE, message);
            context.sendBroadcast(intent);
        }
    }
}
