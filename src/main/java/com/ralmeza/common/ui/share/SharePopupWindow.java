/*
 * A full-screen share sheet: the constructor inflates the layout and dims the host activity's
 * window, and setShareListeners wires five share icons plus a close area. Closing through that
 * area runs restoreAlpha, which resets the window to full opacity and can also be called directly.
 */
package com.ralmeza.common.ui.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralmeza.common.R;

public class SharePopupWindow extends PopupWindow {
    private View contentView;
    LayoutInflater inflater;
    private Activity activity;

    public SharePopupWindow(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_popwindow_layout, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimming happens at construction, not when shown, so a popup that is created but never
        // shown still leaves the window at half opacity until restoreAlpha runs.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        // PopupWindow needs a non-null background to dismiss on outside touches and the back key
        // on many platform versions; an empty ColorDrawable supplies one without drawing anything.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void setShareListeners(View.OnClickListener weixin_listener, View.OnClickListener weixin_ciecle_listener, View.OnClickListener qq_listener,View.OnClickListener qqzone_listener, View.OnClickListener weibo_listener) {
        contentView.findViewById(R.id.weixin_iv).setOnClickListener(weixin_listener);
        contentView.findViewById(R.id.wx_circle_iv).setOnClickListener(weixin_ciecle_listener);
        contentView.findViewById(R.id.qq_iv).setOnClickListener(qq_listener);
        contentView.findViewById(R.id.qq_zone_iv).setOnClickListener(qqzone_listener);
        contentView.findViewById(R.id.weibo_iv).setOnClickListener(weibo_listener);

        // The close area gets CloseClickListener whatever listeners are passed; a null share
        // listener leaves that icon with no handler.
        contentView.findViewById(R.id.close_share_rl).setOnClickListener(new CloseClickListener(this));
    }

    public void restoreAlpha() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
