package com.brirenix.hanju.app;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.ralmeza.common.callback.Callback;

/**
 * The app's side of the common library's callback: frees Glide's memory cache when an image
 * could not be decoded for lack of memory.
 */
class AppCallback implements Callback {
    private static final AppCallback instance = new AppCallback();

    static AppCallback getInstance() {
        return instance;
    }

    @Override
    public void releaseMemory() {
        // Glide's memory cache may only be cleared on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(MyApplication.getInstance()).clearMemory();
            }
        });
    }
}
