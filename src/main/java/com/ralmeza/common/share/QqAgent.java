/*
 * Wraps the Tencent QQ SDK as one shared agent for sharing to QQ and Qzone and for setting the QQ
 * avatar. init must run first: it stores the activity that shares launch from, takes the context
 * from AppConfig and creates the SDK instance with the key provider's id 2 app id. The four
 * listeners are built once in the constructor and reused for every call. For the avatar,
 * setQQAvatar starts a login when no session is valid and keeps the activity and path in package
 * fields. AvatarLoginListener then saves the token and calls setQQAvatar again.
 */
package com.ralmeza.common.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralmeza.common.ApiPaths;
import com.ralmeza.common.R;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.logger.MyLog;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class QqAgent {
    private static QqAgent instance = null;
    private Activity activity;

    private Tencent tencent;

    private IUiListener qqShareListener;
    private IUiListener qzoneShareListener;
    private IUiListener avatarListener;
    private IUiListener loginListener;

    Context context;
    WeakReference<Activity> activityRef;
    String avatarPath;

    /**
     * Base for the four listeners: onComplete drops a null or empty JSON response and hands the
     * rest to handleResult, while errors and cancels are only logged with the listener's tag. The
     * cast expects a JSONObject; any other response type throws ClassCastException.
     */
    abstract static class BaseUiListener implements IUiListener {
        private String tag;

        BaseUiListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onComplete(Object response) {
            MyLog.log("QQAgent2", "BaseUiListener<'" + tag + "'> : onComplete()");
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                return;
            }
            handleResult(jsonResponse);

        }

        @Override
        public void onError(UiError e) {
            MyLog.log("QQAgent2", "BaseUiListener<'" + tag + "'> : onError()");
        }

        @Override
        public void onCancel() {
            MyLog.log("QQAgent2", "BaseUiListener<'" + tag + "'> : onCancel()");
        }

        protected abstract void handleResult(JSONObject result);
    }


    /**
     * Checks again inside the class lock so two threads that both saw null still create only one
     * agent.
     */
    public static QqAgent getInstance() {
        if (instance == null) {
            synchronized(QqAgent.class) {
                if (instance == null) {
                    instance = new QqAgent();
                }
            }
        }
        return instance;
    }

    private QqAgent() {
        loginListener = new AvatarLoginListener(this, "avatarLoginListener");
        avatarListener = new AvatarSettingListener(this, "avatarSettingListener");
        qqShareListener = new QqShareListener(this, "qqShareListener");
        qzoneShareListener = new QzoneShareListener(this, "qzoneShareListener");
    }

    public boolean isInitialized() {
        return tencent != null;
    }

    /**
     * AppConfig's context and key provider must be set before this call, since both are read here.
     */
    public void init(Activity activity) {
        this.activity = activity;
        context = AppConfig.getInstance().getContext();

        tencent = Tencent.createInstance(
                AppConfig.getInstance().getKeyProvider().getAppId(2), context);
    }


    /**
     * getString throws when a key is missing, which is caught and logged. The token and open id
     * are stored only when all three values are non-empty; otherwise the session stays as it was.
     */
    void saveToken(JSONObject response) {
        try {
            String access_token = response.getString("access_token");
            String expires_in = response.getString("expires_in");
            String openid = response.getString("openid");
            if (!TextUtils.isEmpty(access_token) &&
                    !TextUtils.isEmpty(expires_in) &&
                    !TextUtils.isEmpty(openid)) {
                tencent.setAccessToken(access_token, expires_in);
                tencent.setOpenId(openid);
            }
        } catch(Exception e) {
            MyLog.log("QQAgent2", "initOpenidAndToken() : e="+e.getMessage());
        }
    }

    public boolean isLoggedIn() {
        // Returns false before init, so an agent that has not been initialized reads as logged
        // out.
        return tencent != null && tencent.isSessionValid() && tencent.getOpenId() != null;
    }

    /**
     * Logs in first when there is no valid session; the avatar is then set once login completes.
     *
     * @param destPath local path of the image file
     */

    public void setQQAvatar(Activity activity, String destPath) {
        if (activity == null) {
            MyLog.log("QQAgent2", "setQQAvatar() : oops! curForegroundActivity==null");
        } else {
            // Kept weakly so the login listener can retry with this activity without holding it
            // alive.
            activityRef = new WeakReference<Activity>(activity);
            if (!isLoggedIn()) {
                MyLog.log("QQAgent2", "setQQAvatar() : to login() .curForegroundActivity="+activity);
                tencent.login(activity, "all", loginListener);
                // Stored for AvatarLoginListener, which passes it back here once login completes.
                avatarPath = destPath;
            } else {
                MyLog.log("QQAgent2", "set Avatar start ! PATH = " + destPath + ", URI = " + Uri.parse(destPath));
                Uri qqAvatarUri = Uri.fromFile(new File(destPath));
                new QQAvatar(tencent.getQQToken()).setAvatar(activity, qqAvatarUri, avatarListener, R.anim.zoomout);
            }

        }
    }

    public void shareToQzone(String content, ArrayList<String> imgUrls, String url) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", ApiPaths.getAppName());
        params.putString("summary",
                content);
        params.putString("targetUrl",
                url);
        // A null or empty image list falls back to a one-element list that holds the default image
        // URL.
        if (imgUrls == null || imgUrls.size() == 0) {
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(ApiPaths.getDefaultImageUrl());
            params.putStringArrayList("imageUrl", imgList);
        } else {
            params.putStringArrayList("imageUrl", imgUrls);
        }
        tencent.shareToQzone(activity, params, qzoneShareListener);
    }

    public void shareToQQ(String content, String imgUrl, String url) {
        Bundle params = new Bundle();
        params.putInt("req_type",
                1);
        // With the default image, the title is a single space and the content becomes the summary.
        // With any other image, the content becomes the title and the summary is empty.
        if (ApiPaths.getDefaultImageUrl().equals(imgUrl)) {
            params.putString("title", " ");
            params.putString("summary",
                    content);
        } else {

            params.putString("title", content);
            params.putString("summary",
                    "");
        }

        params.putString("targetUrl",
                url);
        params.putString("imageUrl",
                imgUrl);
        params.putString("appName", "返回" + ApiPaths.getAppName());
        tencent.shareToQQ(activity, params, qqShareListener);
    }
}
