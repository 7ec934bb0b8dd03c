/*
 * A RelativeControlBar subclass that names its layout through getLayoutRes and, in initViews,
 * finds the TextView that setStateHint later writes a hint into.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirenix.hanju.tv_library.R;

public class DLNAController extends RelativeControlBar {

    private TextView stateTextView;

    public DLNAController(Context context) {
        super(context);
    }

    public DLNAController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLNAController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_dlna_controller;
    }

    @Override
    protected void initViews() {
        stateTextView = (TextView) findViewById(R.id.dlna_controller_state_tv);
    }

    /**
     * initViews must have run first, because until then stateTextView is null and this call throws
     * a NullPointerException.
     */
    public void setStateHint(String text) {
        stateTextView.setText(text);
    }
}
