/*
 * Receives the result of the playlist download that DlnaPlayer.startPlay starts and passes it to
 * the renderer. A downloaded file is played as a local file. If the file is missing, the source
 * token is played as a URL. A blank token or a failed download reports error 10003 through the
 * player.
 */
package com.brirenix.hanju.tv_library.media;

import com.brirenix.hanju.tv_library.download.DownloadTask;
import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;

class M3u8DownloadCallback implements DownloadTask.DownloadCallback {

    final DlnaPlayer player;
    final AccountInfo accountInfo;

    M3u8DownloadCallback(DlnaPlayer dlnaPlayer, AccountInfo source) {
        player = dlnaPlayer;
        accountInfo = source;
    }

    @Override
    public void onSuccess(String path) {
        try {
            // Without a controller the result is dropped.
            if (player.dlnaController == null) {
                return;
            }
            File f = new File(path);
            if (f.exists()) {
                player.dlnaController.playLocalFile(path);
            } else {
                if (!StringUtils.isBlank(accountInfo.getToken())) {
                    player.dlnaController.playUrl(accountInfo.getToken());
                } else {
                    player.reportError("", 10003);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(boolean overWrite, int totalBlocks) {
        player.reportError("", 10003);
    }
}
