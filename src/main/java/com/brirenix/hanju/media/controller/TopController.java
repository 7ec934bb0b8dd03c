/*
 * Player's top bar with title, back, DLNA, download, share and settings controls. Tapping back or
 * the title finishes the hosting Activity. DLNA goes to the inherited onDlnaButtonClick, and
 * download, share and settings go to the callback when one is set. When
 * ServerConfig.isPlayOnPage() is true, the download control is hidden.
 */
package com.brirenix.hanju.media.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.tv_library.media.controller.DlnaDeviceController;

public class TopController extends DlnaDeviceController implements View.OnClickListener {

    private TextView titleText;

    public TopController(Context context) {
        super(context);
    }

    public TopController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_top_controller;
    }

    @Override
    protected void initViews() {
        titleText = (TextView)findViewById(R.id.small_video_layout_title_tv);
        titleText.setOnClickListener(this);
        findViewById(R.id.small_video_layout_back_rl).setOnClickListener(this);
        findViewById(R.id.small_video_layout_dlna_rl).setOnClickListener(this);
        findViewById(R.id.small_video_layout_download_rl).setOnClickListener(this);
        findViewById(R.id.small_video_layout_share_rl).setOnClickListener(this);
        findViewById(R.id.small_video_layout_settings_rl).setOnClickListener(this);
        // GONE removes the download control from the layout, so its listener stays registered but
        // cannot be tapped.
        if (ServerConfig.isPlayOnPage()) {
            findViewById(R.id.small_video_layout_download_rl).setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_video_layout_back_rl:
                ((Activity)getContext()).finish();
                break;
            case R.id.small_video_layout_title_tv:
                ((Activity)getContext()).finish();
                break;
            case R.id.small_video_layout_dlna_rl:
                onDlnaButtonClick();
                break;
            case R.id.small_video_layout_download_rl:
                if (callback != null) {
                    callback.onDownloadClick();
                }
                break;
            case R.id.small_video_layout_share_rl:
                if (callback != null) {
                    callback.onShareClick();
                }
                break;
            case R.id.small_video_layout_settings_rl:
                if (callback != null) {
                    callback.onSettingsClick();
                }
                break;
            default:
        }
    }

    @Override
    public void setTitle(String title) {
        // titleText is assigned in initViews, so this must not be called before it.
        titleText.setText(title);
    }
}
