/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQToken), written for this
 * project from the app's calls (Tencent.getQQToken, QQAvatar). Only the members the stand-in uses.
 */
package com.tencent.connect.auth;

/**
 * The app id and the login session: access token, its expiry and the open id.
 */
public class QQToken {

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAtMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @param expiresIn seconds from now, as a decimal string
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAtMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * True while an access token is set and has not expired.
     */
    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAtMillis;
    }
}
