/*
 * Receives the fetched share URL for a Weixin share. On success the stored summary, the URL and
 * the thumbnail are passed to the Sharer's shareToWeixin; on failure a short toast shows the share
 * error text. ShareHelper.shareToWeixin builds it with the summary and bitmap it read before
 * requesting.
 */
package com.brirenix.hanju.tv_library.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.brirenix.hanju.tv_library.R;
import com.ralmeza.common.share.Sharer;

final class WeixinShareCallback implements ShareUrlManager.ShareCallback {

    final Sharer listener;
    final String summary;
    final Bitmap thumbnail;
    final Context context;

    WeixinShareCallback(Sharer listener, String summary, Bitmap thumbnail, Context context) {
        this.listener = listener;
        this.summary = summary;
        this.thumbnail = thumbnail;
        this.context = context;
    }

    @Override
    public void onShareUrl(String url) {
        listener.shareToWeixin(summary, url,
                thumbnail,
                0);
    }

    @Override
    public void onShareError() {
        String errorText = context.getString(R.string.share_error_text);
        Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
    }
}
