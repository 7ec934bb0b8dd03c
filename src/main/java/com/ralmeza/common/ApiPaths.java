/*
 * Gives the common library three values it needs from the app: the label read from the application
 * info, a default share image URL read from a string resource, and a fixed path for the version
 * check. The first two need AppConfig to hold a context.
 */
package com.ralmeza.common;

import com.ralmeza.common.config.AppConfig;

/**
 * Names and paths the common library shares with the app.
 */
public class ApiPaths {

    /**
     * The app's label, as shown on the launcher.
     */
    public static String getAppName() {
        return AppConfig.getInstance().getContext().getApplicationInfo()
                .loadLabel(AppConfig.getInstance().getContext().getPackageManager()).toString();
    }

    /**
     * The image shared when a share has none of its own.
     */
    public static String getDefaultImageUrl() {
        return AppConfig.getInstance().getContext().getString(R.string.build_default_share_thumb);
    }

    /**
     * Appended to the base URL by the version check.
     */
    public static String getVersionPath() {
        return "/api/common/aver";
    }
}
