/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), written for this project
 * from the app's calls. Only the members the app calls. Like the SDK, the API hands each request
 * to the WeChat app; on a device without WeChat nothing takes it and sendReq returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {

        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE) != null;
        }

        /**
         * Starts WeChat with the message fields as extras.
         */
        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(WX_PACKAGE);
            intent.putExtra("appId", appId);
            intent.putExtra("transaction", req.transaction);
            intent.putExtra("scene", req.scene);
            intent.putExtra("title", req.message.title);
            intent.putExtra("description", req.message.description);
            intent.putExtra("webpageUrl", req.message.mediaObject.webpageUrl);
            intent.putExtra("thumbData", req.message.thumbData);
            intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
            intent.putExtra(Intent.EXTRA_TEXT, req.message.mediaObject.webpageUrl);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
