/*
 * Shares a web link with a thumbnail to Weixin chat or the timeline through the Weixin SDK, as one
 * shared agent. init must run before either share: it creates the API with the key provider's id 4
 * key and registers it, and isInitialized lets callers check this. shareToSession and
 * shareToTimeline both go through sendWebpage. The two differ only in the scene and, when there is
 * no bitmap, in the title.
 */
package com.ralmeza.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.image.BitmapCompressor;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinAgent {
    private Activity activity;
    private IWXAPI api; // Weixin API

    private static WeixinAgent instance = null;

    public static WeixinAgent getInstance() {
        if (instance == null) {
            synchronized(WeixinAgent.class) {
                if (instance == null) {
                    instance = new WeixinAgent();
                }
            }
        }
        return instance;
    }

    private WeixinAgent() {}

    public boolean isInitialized() {
        return api != null;
    }
    
    public void init(Activity activity) {
        this.activity = activity;
        String appId = AppConfig.getInstance().getKeyProvider().getAppKey(4);

        api = WXAPIFactory.createWXAPI(this.activity.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    public void shareToTimeline(String imgTitle, String imgUrl, Bitmap imgBitmap) {
        sendWebpage(imgTitle, imgUrl, imgBitmap, false);
    }
    
    public void shareToSession(String imgTitle, String imgUrl, Bitmap imgBitmap) {
    	sendWebpage(imgTitle, imgUrl, imgBitmap, true);
    }

    /**
     * imgUrl becomes the page link, not an image source.
     */
    private void sendWebpage(String imgTitle, String imgUrl, Bitmap imgBitmap, boolean toSession) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = imgUrl;

        WXMediaMessage msg = new WXMediaMessage(webPage);
        // if imgBitmap is not null
        if (imgBitmap != null) {
    		msg.title = imgTitle;
    		msg.description = "";
    		// The thumbnail is first a 150x150 PNG. If that exceeds 32000 bytes, it is rebuilt
    		// from the full bitmap through scaleToThumbnail and JPEG compression.
    		Bitmap thumb = Bitmap.createScaledBitmap(imgBitmap, 150, 150, true);
    		msg.thumbData = BitmapCompressor.squareToPng(thumb, true);
            if (msg.thumbData.length > 32000) {
            	Bitmap scaled = BitmapCompressor.scaleToThumbnail(imgBitmap);
            	msg.thumbData = BitmapCompressor.compressToJpeg(scaled);
            }
        } else {
    		// Without a bitmap, chat shares get an empty title and the text as the description,
    		// while timeline shares carry the text in both.
    		msg.title = toSession ? "" : imgTitle;
    		msg.description = imgTitle;
    		
    		// The share icon serves as the default thumbnail, so it must be set in AppConfig.
    		int resId = AppConfig.getInstance().getShareIcon();
            // The decoded icon is sized and compressed the same way as in the bitmap branch.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
    		msg.thumbData = BitmapCompressor.squareToPng(thumb, true);
            if (msg.thumbData.length > 32000) {
            	Bitmap scaled = BitmapCompressor.scaleToThumbnail(bitmap);
            	msg.thumbData = BitmapCompressor.compressToJpeg(scaled);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with img followed by the current time in milliseconds.
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
