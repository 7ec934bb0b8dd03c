/*
 * Application entry point that wires up global services when the process starts. It fills
 * AppConfig, starts crash reporting, builds one Volley queue and hands it to the request layers,
 * registers on EventBus and with MiPush, then runs cache and database cleanup. Other classes, such
 * as AppNetworkProvider, share the static instance and the queue through getInstance and
 * getRequestQueue. When an upload-device-token event is posted, onEventAsync reports the MiPush
 * registration id to the API server from a background thread, with listeners that only log the
 * outcome.
 */
package com.brirenix.hanju.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.brirenix.hanju.R;
import com.brirenix.hanju.config.ApiConfig;
import com.brirenix.hanju.event.BusEventUploadDeviceToken;
import com.brirenix.hanju.model.cache.DbCleaner;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.install.InstallTimeUtil;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.dlna.proxy.MediaProxy;
import com.brirenix.hanju.tv_library.player.PlayerInitializer;
import com.brirenix.hanju.tv_library.request.RequestProvider;
import com.brirenix.hanju.tv_library.util.CacheCleaner;
import com.brirenix.hanju.tv_library.webview.VideoSourceLoader;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.logger.MyLog;
import com.ralmeza.common.request.RequestManager;
import com.ralmeza.common.request.HeaderStringRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class MyApplication extends LitePalApplication {

    private static MyApplication instance = null;

    private RequestQueue requestQueue;
    private long startTime;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.log("MyApplication", "app heap limit is " + ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() + " M bytes.");
        //init db first
        DataSupport.where("sid = ?", "aaa").find(SeriesView.class);

        startTime = System.currentTimeMillis();
        AppConfig.getInstance().setChannel(getUmengChannel());
        AppConfig.getInstance().setBaseUrl(ApiConfig.getBaseUrl());
        AppConfig.getInstance().setKeyProvider(new AppKeys());
        AppConfig.getInstance().setContext(getApplicationContext());
        AppConfig.getInstance().setCallback(AppCallback.getInstance());
        AppConfig.getInstance().setShareIcon(R.mipmap.default_share_icon);
        // The instance is assigned only after AppConfig setup, so getInstance returns null until
        // this point.
        instance = this;

        new CrashReport.UserStrategy(this);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        // default user agent for HTTP connections
        System.setProperty("http.agent",
                "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn;) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        // AppInfo must be initialized before its PackageInfo is copied into AppConfig, and a
        // failed lookup leaves null there.
        AppInfo.initialize(this);
        AppConfig.getInstance().setPackageInfo(AppInfo.getPackageInfo());
        AppConfig.getInstance().setMainActivityClass(HanjuHomeActivity.class);

        // One queue is created and started here, and getRequestQueue and RequestManager share this
        // same instance.
        requestQueue = VolleyHelper.newRequestQueue(this);
        requestQueue.start();

        // The providers are registered after the queue exists, since AppNetworkProvider reads it
        // through getInstance.
        RequestProvider.setProvider(new AppNetworkProvider(this));
        VideoSourceLoader.setVideoSourceLoaderIf(new VideoScriptProvider(this));
        RequestManager.setRequestQueue(requestQueue);

        AppPreferences.init(this);

        // Registering here lets onEventAsync receive BusEventUploadDeviceToken posts, and
        // onTerminate unregisters.
        EventBus.getDefault().register(this);
        initXiaomiPush();

        CacheCleaner.clearM3u8Cache();
        MediaProxy.init(this);
        DbCleaner.startCleanup();

        // 记录应用何时安装的。
        InstallTimeUtil.saveFirstInstallTime();

        PlayerInitializer.initialize();
    }

    private void initXiaomiPush() {
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        Logger.setLogger(this, new PushLogger(this));
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        requestQueue.stop();
        EventBus.getDefault().unregister(this);
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Builds a queue lazily if onCreate has not yet done so.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = VolleyHelper.newRequestQueue(this);
        }

        return requestQueue;
    }

    /**
     * Reads the UMENG_CHANNEL entry from the application's manifest meta-data.
     */
    public String getUmengChannel() {
        return getMetaDataString("UMENG_CHANNEL");
    }

    private String getMetaDataString(String keyName) {

        ApplicationInfo applicationInfo = null;
        try {
            // GET_META_DATA is required, or metaData would come back null.
            applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.log("MyApplication", "getApplicationMetaData() : .keyName=" + keyName + ", .e=" + e.getMessage());
        }
        return applicationInfo.metaData.getString(keyName);
    }

    /**
     * EventBus runs onEventAsync methods on a background thread, so the request is built off the
     * main thread. Only vendor 1 is handled, and events for any other vendor are ignored.
     */
    public void onEventAsync(BusEventUploadDeviceToken busEvent) {
        // vendor 1: Xiaomi push
        if (busEvent.vendor == 1) {
            String deviceToken = MiPushClient.getRegId(this);
            StringBuilder sb = new StringBuilder();
            sb.append(ApiConfig.getInstance().getBaseUrl()).append("/api/device/reportmi?regid="+deviceToken);
            HeaderStringRequest deviceTokenRequest = new HeaderStringRequest(sb.toString(), new DeviceTokenReportListener(this, deviceToken), new DeviceTokenErrorListener(this, deviceToken));
            // The request goes on the queue built in onCreate, and both listeners keep the token
            // for their log lines.
            requestQueue.add(deviceTokenRequest);
        }
    }
}
