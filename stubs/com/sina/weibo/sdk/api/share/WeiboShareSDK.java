/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK), written for this
 * project from the app's calls. Only the members the app calls. Like the SDK, the API hands each
 * request to the Weibo app; on a device without Weibo nothing takes it and sendRequest returns
 * false.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context, appKey);
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {

        private final Context context;
        private final String appKey;

        WeiboShareAPI(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return context.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE) != null;
        }

        /**
         * Starts Weibo with the text and the image bytes as extras.
         */
        @Override
        public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
            WeiboMultiMessage message = request.multiMessage;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(WEIBO_PACKAGE);
            intent.putExtra("appKey", appKey);
            intent.putExtra("transaction", request.transaction);
            if (message.textObject != null) {
                intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
            }
            if (message.imageObject != null) {
                intent.putExtra("imageData", message.imageObject.imageData);
            }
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
