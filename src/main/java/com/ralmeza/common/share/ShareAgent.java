/*
 * Implements Sharer by sending each share through the QQ, Weixin or Weibo agent for one activity.
 * Each share first reports two analytics events: a per-platform event keyed by the content type,
 * and a total share count. When the QQ or Weixin agent has not been initialized, the share is
 * dropped and returnToApp reopens the main activity and finishes this one; Weibo shares skip that
 * check. The QQ and Weixin agents are shared singletons, while each ShareAgent makes its own
 * WeiboAgent.
 */
package com.ralmeza.common.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralmeza.common.ApiPaths;
import com.ralmeza.common.analytics.EventReporter;

import java.util.ArrayList;

public class ShareAgent implements Sharer {

    Activity activity;
    private WeiboAgent weiboAgent;
    private WeixinAgent weixinAgent;
    private QqAgent qqAgent;
    private boolean enabled = false;

    public ShareAgent(Activity activity, boolean enabled) {
        this.enabled = enabled;
        this.activity = activity;
        qqAgent = QqAgent.getInstance();
        weixinAgent = WeixinAgent.getInstance();
        weiboAgent = new WeiboAgent(activity);
    }

    /**
     * Posts the return to the UI thread because it starts and finishes activities; with no
     * activity, nothing happens.
     */
    private void returnToApp() {
        if (activity != null) {
            activity.runOnUiThread(new ReturnRunnable(this));
        }
    }

    @Override
    public void shareToWeixin(String imgTitle, String imgUrl, Bitmap bitmap, int shareType) {

        // Checked before reporting, so a share that cannot be sent records no events.
        if (!weixinAgent.isInitialized()) {
            returnToApp();
            return;
        }

        String shareWx = getShareStatKey(shareType);
        EventReporter.reportEventWithType(activity, shareWx,
                "weixin");
        EventReporter.reportEvent(activity, "share_wuliao_total_count");
        weixinAgent.shareToSession(imgTitle, imgUrl, bitmap);
    }

    @Override
    public void shareToWeixinCircle(String imgTitle, String imgUrl, Bitmap bitmap, int shareType) {

        if (!weixinAgent.isInitialized()) {
            returnToApp();
            return;
        }

        String shareWx = getShareStatKey(shareType);
        EventReporter.reportEventWithType(activity, shareWx,
                "weixincircle");
        EventReporter.reportEvent(activity, "share_wuliao_total_count");
        weixinAgent.shareToTimeline(imgTitle, imgUrl, bitmap);
    }

    @Override
    public void shareToQQ(String content, String shotPicPath, String shareUrl, int shareType) {

        if (!qqAgent.isInitialized()) {
            returnToApp();
            return;
        }

        String shareQq = getShareStatKey(shareType);
        EventReporter.reportEventWithType(activity, shareQq,
                "qq");
        EventReporter.reportEvent(activity, "share_wuliao_total_count");
        qqAgent.shareToQQ(content, shotPicPath, shareUrl);
    }

    @Override
    public void shareToQzone(String content, ArrayList<String> picPathList, String shareUrl, int shareType) {

        if (!qqAgent.isInitialized()) {
            returnToApp();
            return;
        }

        String shareQzone = getShareStatKey(shareType);
        EventReporter.reportEventWithType(activity, shareQzone,
                "qq_zone");
        EventReporter.reportEvent(activity, "share_wuliao_total_count");
        qqAgent.shareToQzone(content, picPathList, shareUrl);
    }

    @Override
    public void shareToSina(String imageTxt, Bitmap bitmap, String topicId, boolean fromOnlineImg, int shareType) {

        String shareSina = getShareStatKey(shareType);
        EventReporter.reportEventWithType(activity, shareSina,
                "sina");
        EventReporter.reportEvent(activity, "share_wuliao_total_count");
        // Type 0 only appends the topic id. Other types replace a null text with a default, then
        // append the app name between hashes, a fixed phrase and the topic id. For example, type 2
        // with text hi, app name X and topic T gives hi#X# followed by the phrase and then T.
        if (shareType == 0) {
            imageTxt = imageTxt + topicId;
        } else {
            if (imageTxt == null) {
                imageTxt = ApiPaths.getAppName() + "APP好有趣！";
            }
            imageTxt = imageTxt + "#" + ApiPaths.getAppName() + "#" + "看搞笑段子图片视频请戳"
                    + topicId;
        }
        weiboAgent.shareToWeibo(imageTxt, bitmap, topicId);
    }

    /**
     * Maps 1 to the joke key and 2 to the photo key; 3 and any other type, including 0, map to the
     * video count key.
     */
    private String getShareStatKey(int shareType) {
        String shareKey = null;
        switch (shareType) {
            case 1:
                shareKey = "share_joke_count";
                break;
            case 2:
                shareKey = "share_photo_count";
                break;
            case 3:
                shareKey = "share_video_count";
                break;
            default:
                shareKey = "share_video_count";
                break;
        }
        return shareKey;
    }
}
