/*
 * Binds the small player layout to the controller fields inherited from DlnaView and maps quality
 * flags onto the level controller. initViews looks up each controller, registers this view as the
 * callback on those that take one, sets each controller's starting hidden or dismissed state and
 * attaches the lock toggle. It calls initListeners last, after every field has been assigned.
 * setTypeSelection expects flags in the order getLevelFlags produces them, with the highest level
 * first.
 */
package com.brirenix.hanju.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.media.controller.BottomController;
import com.brirenix.hanju.media.controller.DownloadController;
import com.brirenix.hanju.media.controller.LevelController;
import com.brirenix.hanju.media.controller.SelectVideoController;
import com.brirenix.hanju.media.controller.SettingsController;
import com.brirenix.hanju.media.controller.TopController;
import com.brirenix.hanju.tv_library.media.DlnaView;
import com.brirenix.hanju.tv_library.media.ExTextureView;
import com.brirenix.hanju.tv_library.media.controller.DLNAController;
import com.brirenix.hanju.tv_library.media.controller.StateController;
import com.brirenix.hanju.tv_library.webview.RalmezaWebView;

public class SmallVideoView extends DlnaView {

    public SmallVideoView(Context context) {
        super(context);
    }

    public SmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.small_video_view_layout;
    }

    @Override
    protected void initViews() {
        textureView = (ExTextureView)findViewById(R.id.small_video_layout_texture_view);

        topController = (TopController)findViewById(R.id.small_video_top_controller);
        topController.setCallback(this);

        bottomController = (BottomController)findViewById(R.id.small_video_bottom_controller);
        bottomController.setCallback(this);

        settingsController = (SettingsController)findViewById(R.id.small_video_settings_controller);
        settingsController.setCallback(this);
        settingsController.hide();

        stateController = (StateController)findViewById(R.id.small_video_state_controller);
        stateController.setState(0);
        stateController.setCallback(this);

        levelController = (LevelController)findViewById(R.id.small_video_type_controller);
        levelController.setCallback(this);
        levelController.dismiss();

        downloadController = (DownloadController)findViewById(R.id.small_video_download_controller);
        // downloadController and dlnaController get no callback here; they are only looked up and
        // hidden.
        downloadController.hide();

        selectController = (SelectVideoController)findViewById(R.id.small_video_select_controller);
        selectController.setCallback(this);
        selectController.hide();

        dlnaController = (DLNAController)findViewById(R.id.small_video_dlna_controller);
        dlnaController.hide();

        webView = (RalmezaWebView)findViewById(R.id.small_video_layout_web_view);

        skipAdHintView = (ImageView) findViewById(R.id.small_video_skip_ad_hint_iv);
        lockView = (ImageView)findViewById(R.id.small_video_lock_iv);
        // LockClickListener reads and changes lockView, locked and autoHideTimer on this view
        // directly, so those fields must be set before any click.
        lockView.setOnClickListener(new LockClickListener(this));

        initListeners();
    }

    @Override
    public void setTypeSelection(boolean[] flags, int type) {
        // A null flags array, which getLevelFlags returns when the source has no levels, leaves
        // both controllers unchanged, including the bottom controller's type.
        if (flags != null) {
            // flag positions 0, 1, 2 correspond to levels 3, 2, 1
            for (int i = 0; i < flags.length; i++) {
                int level;
                switch (i) {
                    case 0:
                        level = 3;
                        break;
                    case 1:
                        level = 2;
                        break;
                    case 2:
                        level = 1;
                        break;
                    // In an array longer than three, every extra slot maps to level 3 and can
                    // override the setting from slot 0.
                    default:
                        level = 3;
                        break;
                }
                levelController.setLevelEnabled(level, flags[i]);
            }
            // type reaches both controllers only after every level has been enabled or disabled;
            // for example, flags {true, false, true} enable levels 3 and 1 and disable level 2.
            bottomController.setType(type);
            levelController.setCurrentType(type);
        }
    }
}
