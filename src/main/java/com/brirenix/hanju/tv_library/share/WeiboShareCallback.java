/*
 * Receives the fetched share URL for a Weibo share. On success the stored summary, thumbnail and
 * URL go to the Sharer's shareToSina with a false flag; on failure a short toast shows the share
 * error text. ShareHelper.shareToWeibo creates it with the bitmap it decoded beforehand.
 */
package com.brirenix.hanju.tv_library.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.brirenix.hanju.tv_library.R;
import com.ralmeza.common.share.Sharer;

final class WeiboShareCallback implements ShareUrlManager.ShareCallback {

    final Sharer listener;
    final String summary;
    final Bitmap thumbnail;
    final Context context;

    WeiboShareCallback(Sharer listener, String summary, Bitmap thumbnail, Context context) {
        this.listener = listener;
        this.summary = summary;
        this.thumbnail = thumbnail;
        this.context = context;
    }

    @Override
    public void onShareUrl(String url) {
        listener.shareToSina(summary, thumbnail,
                url,
                false, 0);
    }

    @Override
    public void onShareError() {
        String errorText = context.getString(R.string.share_error_text);
        Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
    }
}
