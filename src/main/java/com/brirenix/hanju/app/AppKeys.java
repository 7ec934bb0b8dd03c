/*
 * Holds a fixed table of per-service ids, keys and secrets keyed by an integer type. The
 * constructor fills the table once, and the KeyProvider getters read it. An unknown type yields
 * null.
 */
package com.brirenix.hanju.app;

import android.util.SparseArray;

import com.ralmeza.common.config.KeyProvider;

public class AppKeys implements KeyProvider {

    private SparseArray<AppKey> configs = new SparseArray<AppKey>();

    public AppKeys() {
        addConfig(1, "YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY", null);
        addConfig(2, "YOUR_APP_ID_2", "YOUR_APP_KEY_2", null);
        addConfig(3, null, "YOUR_APP_KEY_3", "YOUR_APP_SECRET_3");
        addConfig(4, null, "YOUR_APP_KEY_4", "YOUR_APP_SECRET_4");
        addConfig(5, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY", "YOUR_MIPUSH_APP_SECRET");
    }

    /**
     * Reuses any existing entry for the same type and overwrites all its fields, so adding a type
     * again replaces the earlier values instead of adding a second entry.
     */
    private void addConfig(int keyType, String appId, String appKey, String secret) {
        AppKey config = configs.get(keyType);
        if (config == null) {
            config = new AppKey();
        }
        config.id = keyType;
        config.appId = appId;
        config.appKey = appKey;
        config.secret = secret;
        // SparseArray.append falls back to a normal put when the key is not above the last one, so
        // re-adding an earlier type still lands in the right slot.
        configs.append(keyType, config);
    }

    @Override
    public String getAppId(int keyType) {
        AppKey appKey = configs.get(keyType);
        return appKey == null ? null : appKey.appId;
    }

    @Override
    public String getAppKey(int keyType) {
        AppKey appKey = configs.get(keyType);
        return appKey == null ? null : appKey.appKey;
    }

    private static class AppKey {
        int id;
        String appId;
        String appKey;
        String secret;
    }
}
