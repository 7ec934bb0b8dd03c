/*
 * Captures the context, sharer and summary so that the share-link request can finish the Qzone
 * share later. On success it calls Sharer.shareToQzone with a one-element thumbnail list, the
 * returned url and a trailing 0. On failure it shows the share error text as a short toast.
 */
package com.brirenix.hanju.tv_library.share;

import android.content.Context;
import android.widget.Toast;

import com.brirenix.hanju.tv_library.R;
import com.ralmeza.common.share.Sharer;

import java.util.ArrayList;

/**
 * Qzone counterpart of QqShareCallback. It wraps the default thumbnail in a one-element list
 * before sharing the server link.
 */
final class QzoneShareCallback implements ShareUrlManager.ShareCallback {

    final Context context;
    final Sharer listener;
    final String summary;

    QzoneShareCallback(Context context, Sharer listener, String summary) {
        this.context = context;
        this.listener = listener;
        this.summary = summary;
    }

    @Override
    public void onShareUrl(String url) {
        // A new list is built on every call, so no list object is reused between shares.
        ArrayList<String> imageUrlList = new ArrayList<String>();
        imageUrlList.add(context.getString(R.string.build_default_share_thumb));
        listener.shareToQzone(summary, imageUrlList,
                url,
                0);
    }

    /**
     * A failed request only shows a short toast and is not retried.
     */
    @Override
    public void onShareError() {
        String errorText = context.getString(R.string.share_error_text);
        Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
    }
}
