/*
 * Holds one process-wide set of app settings that the request and share code read: the context and
 * its ScreenInfo, package info and channel for request headers, the key provider for platform
 * keys, the share icon, the main activity class and a memory callback. Fields stay null, false or
 * zero until their setter runs, so startup code has to set them before any reader needs them.
 */
package com.ralmeza.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralmeza.common.callback.Callback;

public class AppConfig {
    private Context context;
    private String baseUrl = null;
    private boolean debugMode = false;
    private int shareIcon;
    private static AppConfig instance;

    private PackageInfo packageInfo = null;
    private String channel = null;

    private ScreenInfo screenInfo;

    private Callback callback;

    private Class<?> mainActivityClass;

    public int getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    private AppConfig()
    {
    }


    public void setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setKeyProvider(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public KeyProvider getKeyProvider() {
        return keyProvider;
    }

    private KeyProvider keyProvider;

    /**
     * Each call builds a fresh ScreenInfo on the new context, dropping any measurements the
     * previous one had cached; until the first call, getScreenInfo returns null.
     */
    public void setContext(Context context) {
        this.context = context;
        screenInfo = new ScreenInfo(context);
    }


    public Context getContext() {
        return context;
    }



    public boolean getDebugMode()
    {
        return debugMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    /**
     * Synchronized on the class, so two threads making the first call still share one instance.
     */
    public static synchronized AppConfig getInstance()  {
        if (instance == null)
        {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
