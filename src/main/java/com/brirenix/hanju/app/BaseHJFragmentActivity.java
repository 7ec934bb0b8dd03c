/*
 * Base activity that tracks whether it is in the foreground and reports resume and pause to Umeng
 * analytics. It can also draw content under a translucent status bar by padding a view down by the
 * status bar's height.
 */
package com.brirenix.hanju.app;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmeza.common.config.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseHJFragmentActivity extends FragmentActivity {

    protected boolean resumed = false;

    public void setImmerseLayout(View view) {
        // Translucent status flags exist from KitKat (API 19) on, and older versions leave the
        // view untouched. The padding call sets left, right and bottom padding to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
        // The push app-start notice is sent only while AppConfig reports debug mode.
        if (AppConfig.getInstance().getDebugMode()) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, so the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
