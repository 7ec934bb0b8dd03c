/*
 * Shows a success toast once QqAgent's avatar request gets a non-empty result from the Tencent
 * SDK.
 */
package com.ralmeza.common.share;

import android.widget.Toast;

import org.json.JSONObject;

class AvatarSettingListener extends QqAgent.BaseUiListener {
    /**
     * Its context, set by QqAgent.init, is used for the toast.
     */
    final QqAgent agent;

    AvatarSettingListener(QqAgent agent, String tag) {
        super(tag);
        this.agent = agent;
    }

    @Override
    protected void handleResult(JSONObject response) {
        // Runs only for a non-empty response, per BaseUiListener.
        Toast.makeText(agent.context, "QQ头像设置成功！", Toast.LENGTH_SHORT).show();
    }
}
