/*
 * Shows a two-button prompt about downloading on a non-wifi network and turns the answer into a
 * setting for the download service. Confirming allows mobile data and starts the service, while
 * refusing forbids it and pauses the current episode. Either way the screen finishes, so it
 * answers once per launch.
 */
package com.brirenix.hanju.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.ui.services.VideoDownloadService;

/**
 * The mobile network prompt of the download service on Xiaomi devices, where DownloadNotifier
 * starts this dialog-themed activity instead of its overlay TipDialog. Same texts and actions as
 * that dialog; either button then closes the screen.
 */
public class NetConnectivityTipActivity extends BaseHJFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog_layout);
        // Like the dialog, made with cancelable false.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText("网络提示");
        ((TextView) findViewById(R.id.dialog_text_tv)).setText("当前为非wifi环境，缓存可能会占用您手机本身的流量，是否继续下载？");
        // The sure and cancel views both route to onClick, which tells them apart by id.
        TextView sureView = (TextView) findViewById(R.id.dialog_sure_tv);
        sureView.setText("继续下载");
        sureView.setOnClickListener(this);
        TextView cancelView = (TextView) findViewById(R.id.dialog_cancel_tv);
        cancelView.setText("停止下载");
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_sure_tv:
            // As ContinueMobileDownloadRunnable: allow mobile data, then run the queue.
            DownloadNotifier.setMobileDownloadAllowed(true);
            DownloadNotifier.startDownloadService(this);
            break;
        case R.id.dialog_cancel_tv:
            // As StopMobileDownloadRunnable: forbid mobile data and pause the episode downloading now.
            DownloadNotifier.setMobileDownloadAllowed(false);
            // The sid and pid are read at tap time, so the pause targets whatever episode the
            // service is downloading then.
            DownloadNotifier.pauseDownload(this, VideoDownloadService.getDownloadingSid(),
                    VideoDownloadService.getDownloadingPid());
            break;
        }
        // Outside the switch: any click on a registered view ends the screen.
        finish();
    }
}
