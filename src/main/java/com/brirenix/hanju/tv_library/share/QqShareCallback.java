/*
 * Captures the sharer, summary and context so that the asynchronous link request can finish the QQ
 * share later. On success the returned url is handed to Sharer.shareToQQ. On failure the error
 * text is read from the same context and shown as a toast.
 */
package com.brirenix.hanju.tv_library.share;

import android.content.Context;
import android.widget.Toast;

import com.brirenix.hanju.tv_library.R;
import com.ralmeza.common.share.Sharer;

/**
 * Shares the server-provided link to QQ with the default thumbnail string. A failed request only
 * shows a short toast and is not retried.
 */
final class QqShareCallback implements ShareUrlManager.ShareCallback {

    final Sharer listener;
    final String summary;
    final Context context;

    QqShareCallback(Sharer listener, String summary, Context context) {
        this.listener = listener;
        this.summary = summary;
        this.context = context;
    }

    /**
     * The same summary, thumbnail and trailing 0 are passed as in the static path of shareToQq.
     */
    @Override
    public void onShareUrl(String url) {
        // The thumbnail is the string resource build_default_share_thumb, not a value from the
        // server reply.
        listener.shareToQQ(summary,
                context.getString(R.string.build_default_share_thumb),
                url,
                0);
    }

    @Override
    public void onShareError() {
        // The stored context is used for both the string and the toast, so it has to be usable
        // when the answer arrives.
        String errorText = context.getString(R.string.share_error_text);
        Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
    }
}
