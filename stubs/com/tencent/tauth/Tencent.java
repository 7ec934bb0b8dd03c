/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent), written for this project from
 * the app's calls. Only the members the app calls. Like the SDK, it hands each request to the QQ
 * app; on a device without QQ nothing takes it and the listener gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The stand-in's name for a login request to the QQ app. */
    private static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    /** The stand-in's error code for "QQ not installed". */
    private static final int ERROR_NOT_INSTALLED = -1;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("scope", scope);
        startQQ(activity, intent, listener);
    }

    /**
     * The params bundle (title, summary, targetUrl, imageUrl list, ...) goes along as extras.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, shareIntent(params, "qzone"), listener);
    }

    /**
     * The params bundle (title, summary, targetUrl, imageUrl, appName, ...) goes along as extras.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, shareIntent(params, "qq"), listener);
    }

    private Intent shareIntent(Bundle params, String target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra("share_to", target);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"));
        return intent;
    }

    /**
     * Starts the QQ app with the request, or reports onError when no QQ activity takes it.
     */
    private void startQQ(Activity activity, Intent intent, IUiListener listener) {
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appId", qqToken.getAppId());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ not installed", QQ_PACKAGE));
            return;
        }
        activity.startActivity(intent);
    }
}
