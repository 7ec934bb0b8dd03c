/*
 * Opens the main activity set in AppConfig from the share agent's activity, then finishes that
 * activity, so the user lands back in the app.
 */
package com.ralmeza.common.share;

import android.content.Intent;

import com.ralmeza.common.config.AppConfig;

class ReturnRunnable implements Runnable {
    final ShareAgent agent;

    ReturnRunnable(ShareAgent agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
        Intent intent = new Intent(agent.activity, AppConfig.getInstance().getMainActivityClass());
        agent.activity.startActivity(intent);
        agent.activity.finish();
    }
}
