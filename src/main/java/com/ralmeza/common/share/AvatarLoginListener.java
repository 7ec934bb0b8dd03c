package com.ralmeza.common.share;

import android.widget.Toast;

import com.ralmeza.common.logger.MyLog;

import org.json.JSONObject;

class AvatarLoginListener extends QqAgent.BaseUiListener {
    final QqAgent agent;

    AvatarLoginListener(QqAgent agent, String tag) {
        super(tag);
        this.agent = agent;
    }

    /**
     * Saves the token and retries the avatar with the stored activity and path. Nothing happens
     * without a context, and a cleared activity reference is logged by setQQAvatar.
     */
    @Override
    protected void handleResult(JSONObject response) {
        if (agent.context != null) {
            Toast.makeText(agent.context, "qq授权成功", Toast.LENGTH_SHORT).show();
            agent.saveToken(response);
            MyLog.log("QQAgent2", "avatarLoginListener.doComplete() : before setQQAvatar()");
            agent.setQQAvatar(agent.activityRef.get(), agent.avatarPath);
        }
    }
}
