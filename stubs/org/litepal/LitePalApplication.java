/*
 * Small stand-in for LitePal 1.x (org.litepal.LitePalApplication), written for this project.
 * Only the members the app calls.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that keeps a static context for the database layer.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * The running application, or null before one was created.
     */
    public static Context getContext() {
        // LitePal 1.x throws a GlobalException here when no context is set; this stub returns null
        // instead.
        return sContext;
    }
}
