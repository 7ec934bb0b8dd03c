/*
 * A TextureView whose forceDetach() runs the protected detach handling on demand, while the view
 * may still be attached to its window.
 */
package com.brirenix.hanju.tv_library.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Extended texture view with exposure of onDetachedFromWindow().
 * 
 */

public class ExTextureView extends TextureView {

    public ExTextureView(Context context) {
        super(context);
    }

    public ExTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The framework still calls the hook again when the view really detaches.
     */
    public void forceDetach() {
        onDetachedFromWindow();
    }
}
