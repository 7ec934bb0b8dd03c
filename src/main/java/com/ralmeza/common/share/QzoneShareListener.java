/*
 * Receives Qzone share results; the base class logs each callback, and completion adds nothing
 * here.
 */
package com.ralmeza.common.share;

import org.json.JSONObject;

class QzoneShareListener extends QqAgent.BaseUiListener {
    final QqAgent agent;

    QzoneShareListener(QqAgent agent, String tag) {
        super(tag);
        this.agent = agent;
    }

    @Override
    protected void handleResult(JSONObject response) {

    }
}
