/*
 * Mutable holder for two login flags, a nullable level, a token and a raw JSON string, reachable
 * through a second set of accessor names as well. Both names of a pair read and write one field,
 * so a change made through either name shows through the other. getAccountId parses the JSON
 * string afresh on each call.
 */
package com.brirenix.hanju.tv_library.media.playrecord;

import com.brirenix.hanju.tv_library.util.StringUtils;

import org.json.JSONObject;

public class AccountInfo {
    private boolean loggedIn = false;
    private boolean autoLogin = false;
    /**
     * Integer, so null can stand for no level; getLevel returns the same object.
     */
    private Integer vipLevel;
    private String token;
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // The player's source levels use other names for the same fields: extra = json,
    // playUrl = token, level = vipLevel, m3u8 = loggedIn, baiduYun = autoLogin.

    public String getExtra() {
        return json;
    }

    public void setExtra(String extra) {
        json = extra;
    }

    public String getPlayUrl() {
        return token;
    }

    public void setPlayUrl(String playUrl) {
        token = playUrl;
    }

    public Integer getLevel() {
        return vipLevel;
    }

    public void setLevel(Integer level) {
        vipLevel = level;
    }

    /**
     * This shares loggedIn, so setM3U8(true) also makes isLoggedIn return true.
     */
    public boolean isM3U8() {
        return loggedIn;
    }

    public void setM3U8(boolean m3u8) {
        loggedIn = m3u8;
    }

    /**
     * Read-only name for autoLogin; there is no matching setter, so this value changes only
     * through setAutoLogin.
     */
    public boolean isBaiduYun() {
        return autoLogin;
    }

    /**
     * Returns null when json is blank or cannot be parsed. When the key is absent, optString gives
     * an empty string rather than null.
     */
    public String getAccountId() {
        if (!StringUtils.isBlank(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                return obj.optString("accountId");
            } catch (Exception e) {
                // nothing
            }
        }
        return null;
    }
}
