/*
 * Receives QQ share results; the base class logs each callback, and completion adds nothing here.
 */
package com.ralmeza.common.share;

import org.json.JSONObject;

class QqShareListener extends QqAgent.BaseUiListener {
    final QqAgent agent;

    QqShareListener(QqAgent agent, String tag) {
        super(tag);
        this.agent = agent;
    }

    @Override
    protected void handleResult(JSONObject response) {

    }
}
