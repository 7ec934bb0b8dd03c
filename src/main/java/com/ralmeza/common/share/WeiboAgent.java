/*
 * Sends text with an optional image to Weibo through the Weibo SDK. Each call creates and
 * registers a new API object using the key provider's id 3 app key, so AppConfig's key provider
 * must be set beforehand. Any exception from building or sending the request is caught and logged,
 * so a failed share does not reach the caller.
 */
package com.ralmeza.common.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.logger.MyLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboAgent {
    private Activity activity;

    public WeiboAgent(Activity activity) {
        this.activity=  activity;
    }

    public void shareToWeibo(String text, Bitmap bitmap, String url) {
        MyLog.log("WeiboAgent", "shareWuliaoToWeibo() : entered.");
        try {
            IWeiboShareAPI weiboAPI = WeiboShareSDK.createWeiboAPI(activity,
                    AppConfig.getInstance().getKeyProvider().getAppKey(3));

            weiboAPI.registerApp();
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();

            // A null bitmap sends a text-only post.
            if (bitmap != null) {
                ImageObject image = new ImageObject();
                image.setImageObject(bitmap);
                multiMessage.imageObject = image;
            }
            TextObject textObject = new TextObject();

            textObject.text = text;
            multiMessage.textObject = textObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The transaction id is wuliao followed by the current time in milliseconds, so calls
            // made in different milliseconds get different ids.
            request.transaction = "wuliao"
                    + String.valueOf(System.currentTimeMillis());
            request.multiMessage = multiMessage;

            weiboAPI.sendRequest(request);
        } catch (Exception e) {
            MyLog.log("WeiboAgent", "shareWuliaoToWeibo() exception e="+e.getMessage(),
                    e.getStackTrace());
        }
    }
}
