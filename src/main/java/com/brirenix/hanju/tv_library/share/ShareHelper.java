/*
 * Static entry points that share a series to five channels through a Sharer. Each reports its
 * channel to EventReporter first, even when the Sharer is null and nothing else happens. If the
 * build's static share URL resource is blank, it installs a channel-specific callback on the
 * ShareUrlManager singleton and requests a URL for sid and pid, so sharing happens later in that
 * callback; otherwise it shares the static URL at once. Summary and URLs come from build
 * resources; only sid and pid vary per call.
 */
package com.brirenix.hanju.tv_library.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirenix.hanju.tv_library.R;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.analytics.EventReporter;
import com.ralmeza.common.share.Sharer;

import java.util.ArrayList;

/**
 * Share helper.
 */
public class ShareHelper {

    public static void shareToQq(Context context, String sid, String pid, Sharer listener) {
        EventReporter.reportEventWithType(context, "share_channel_count", "qq");
        if (listener == null) {
            return;
        }
        String staticShareUrl = context.getString(R.string.build_static_share_url);
        String summary = context.getString(R.string.build_share_summary);

        // A blank static URL means the link is fetched per series; for example sid 12 with a null
        // pid asks for getShareUrl?sid=12 with no pid parameter.
        if (StringUtils.isBlank(staticShareUrl)) {
            // The callback is installed before the request is queued, so the reply finds it; a
            // later share on any channel replaces it.
            ShareUrlManager.getInstance().setCallback(new QqShareCallback(listener, summary, context));
            ShareUrlManager.getInstance().requestShareUrl(sid, pid);
        } else {
            // QQ takes the default thumbnail as a string resource, not a bitmap.
            listener.shareToQQ(summary, context.getString(R.string.build_default_share_thumb),
                    staticShareUrl,
                    0);
        }
    }

    public static void shareToQzone(Context context, String sid, String pid, Sharer listener) {
        EventReporter.reportEventWithType(context, "share_channel_count", "qzone");
        if (listener == null) {
            return;
        }
        String staticShareUrl = context.getString(R.string.build_static_share_url);
        String summary = context.getString(R.string.build_share_summary);

        if (StringUtils.isBlank(staticShareUrl)) {
            ShareUrlManager.getInstance().setCallback(new QzoneShareCallback(context, listener, summary));
            ShareUrlManager.getInstance().requestShareUrl(sid, pid);
        } else {
            // Qzone takes a list of image URLs, so the static path sends a one-element list
            // holding the default thumbnail.
            ArrayList<String> imageUrlList = new ArrayList<String>();
            imageUrlList.add(context.getString(R.string.build_default_share_thumb));
            listener.shareToQzone(summary, imageUrlList,
                    staticShareUrl,
                    0);
        }
    }

    public static void shareToWeixin(Context context, String sid, String pid, Sharer listener) {
        EventReporter.reportEventWithType(context, "share_channel_count", "weixin");
        if (listener == null) {
            return;
        }
        String staticShareUrl = context.getString(R.string.build_static_share_url);
        String summary = context.getString(R.string.build_share_summary);
        // Decoded on both paths, so on the fetched path the bitmap exists before the reply and is
        // held by the callback until then.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AppConfig.getInstance().getShareIcon());

        if (StringUtils.isBlank(staticShareUrl)) {
            ShareUrlManager.getInstance().setCallback(new WeixinShareCallback(listener, summary, bitmap, context));
            ShareUrlManager.getInstance().requestShareUrl(sid, pid);
        } else {
            listener.shareToWeixin(summary, staticShareUrl, bitmap, 0);
        }
    }

    public static void shareToMoments(Context context, String sid, String pid, Sharer listener) {
        EventReporter.reportEventWithType(context, "share_channel_count", "moments");
        if (listener == null) {
            return;
        }
        String staticShareUrl = context.getString(R.string.build_static_share_url);
        // Same share icon as Weixin, decoded before the path is chosen.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AppConfig.getInstance().getShareIcon());
        String summary = context.getString(R.string.build_share_summary);

        if (StringUtils.isBlank(staticShareUrl)) {
            ShareUrlManager.getInstance().setCallback(new MomentsShareCallback(listener, summary, bitmap, context));
            ShareUrlManager.getInstance().requestShareUrl(sid, pid);
        } else {
            listener.shareToWeixinCircle(summary, staticShareUrl, bitmap, 0);
        }
    }

    public static void shareToWeibo(Context context, String sid, String pid, Sharer listener) {
        EventReporter.reportEventWithType(context, "share_channel_count", "weibo");
        if (listener == null) {
            return;
        }
        String staticShareUrl = context.getString(R.string.build_static_share_url);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AppConfig.getInstance().getShareIcon());
        String summary = context.getString(R.string.build_share_summary);

        if (StringUtils.isBlank(staticShareUrl)) {
            // The Weibo callback keeps the bitmap and context for use when the reply or error
            // arrives.
            ShareUrlManager.getInstance().setCallback(new WeiboShareCallback(listener, summary, bitmap, context));
            ShareUrlManager.getInstance().requestShareUrl(sid, pid);
        } else {
            // Sina's call takes the bitmap before the URL plus a false flag, the same order
            // WeiboShareCallback uses.
            listener.shareToSina(summary, bitmap, staticShareUrl, false, 0);
        }
    }
}
