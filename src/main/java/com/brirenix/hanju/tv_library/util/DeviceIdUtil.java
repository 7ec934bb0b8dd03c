/*
 * Reads Settings.Secure.ANDROID_ID through the content resolver of AppConfig's context, so
 * AppConfig must hold a context before the first call.
 */
package com.brirenix.hanju.tv_library.util;

import android.provider.Settings;

import com.ralmeza.common.config.AppConfig;

/**
 * The device's stable id, sent in the signed request payload.
 */
public class DeviceIdUtil {

    /**
     * Android's per-device id, or "" when it can't be read.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppConfig.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null becomes the empty string, so callers always get a non-null value.
        return id == null ? "" : id;
    }
}
