/*
 * Opens an episode's page in whatever app handles its URL. It finds the stored play item by series
 * id and serial number, takes its page URL and fires an ACTION_VIEW intent.
 */
package com.brirenix.hanju.playback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PlaybackLauncher {

    /**
     * serialNo is the episode's stored serialNo, as every caller passes it. Query arguments are
     * passed as strings.
     */
    public static void openEpisode(Context context, String sid, int serialNo) {
        // With several matching rows the first one is used, and with none nothing happens.
        List<PlayItemView> episodes = DataSupport.where("sid = ? and serialNo = ?", sid, ""+serialNo).find(PlayItemView.class);
        if (episodes != null && episodes.size() > 0) {
            PlayItemView item = episodes.get(0);
            String url = item.getPage();
            openUrl(context, url);
        }
    }

    public static void openUrl(Context context, String url) {
        // Blank URLs are skipped, and any exception from starting the activity, such as no app
        // handling the URL, is caught so the call simply returns.
        if (!StringUtils.isBlank(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
