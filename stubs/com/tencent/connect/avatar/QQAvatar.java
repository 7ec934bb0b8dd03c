/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.connect.avatar.QQAvatar), written for this
 * project from the app's calls. Only the members the app calls. Like the SDK, it hands the picture
 * to the QQ app; on a device without QQ nothing takes it and the listener gets onError.
 */
package com.tencent.connect.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAvatar {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The stand-in's error code for "QQ not installed". */
    private static final int ERROR_NOT_INSTALLED = -1;

    private final QQToken token;

    public QQAvatar(QQToken token) {
        this.token = token;
    }

    /**
     * @param exitAnim animation resource passed along for the QQ screen's exit
     */
    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnim) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(picture, "image/*");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appId", token.getAppId());
        intent.putExtra("openId", token.getOpenId());
        intent.putExtra("accessToken", token.getAccessToken());
        intent.putExtra("exitAnim", exitAnim);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ not installed", QQ_PACKAGE));
            return;
        }
        activity.startActivity(intent);
    }
}
