/*
 * Declares the five share targets that ShareAgent implements. Each call takes a shareType, which
 * ShareAgent maps to an analytics key; the Sina call also uses it to build the post text.
 */
package com.ralmeza.common.share;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface Sharer {
    void shareToSina(String imageTxt, Bitmap bitmap, String topicId, boolean fromOnlineImg, int shareType);
    void shareToWeixin(String imgTitle, String imgUrl, Bitmap bitmap, int shareType);
    void shareToQQ(String content, String shotPicPath, String shareUrl, int shareType);
    void shareToQzone(String content, ArrayList<String> picPathList, String shareUrl, int shareType);
    void shareToWeixinCircle(String imgTitle, String imgUrl, Bitmap bitmap, int shareType);
}
