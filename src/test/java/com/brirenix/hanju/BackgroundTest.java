/*
 * Checks the app's start-up and background work against the test server that AppTestBase provides.
 * The first test opens the home screen, waits for the push registration, the config and the script
 * downloads, and then reads what ServerConfig, WatchLimitChecker and ServerUrls hold. The other
 * tests drive push clicks, connectivity broadcasts and a blocking JSON fetch. Broadcasts are sent
 * from the application and the main looper is idled afterwards, so their receivers have run before
 * the asserts.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.brirenix.hanju.event.ConnectTypeChangedEvent;
import com.brirenix.hanju.model.location.LocationHelper;
import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.push.XiaomiMessageReceiver;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.media.watchlimit.WatchLimitChecker;
import com.brirenix.hanju.tv_library.request.JsonSyncRequester;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.ralmeza.common.network.NetworkStateManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BackgroundTest extends AppTestBase {

    /** Records the network types posted by NetWorkReceive. */
    public static class ConnectTypeRecorder {
        /**
         * Kept in posting order, so the connectivity test can compare the whole sequence at once.
         */
        final List<Integer> types = new ArrayList<>();

        public void onEvent(ConnectTypeChangedEvent event) {
            types.add(event.netType);
        }
    }

    /**
     * Reads a file as the server serves it from stubs/standin/data, decoded as UTF-8, so the
     * cached scripts can be compared with the originals.
     */
    private static String served(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/standin/data", name)), StandardCharsets.UTF_8);
    }

    private static File cachedScript(String name) {
        // A script's cache file is named by the MD5 of its full URL (base URL + "/static/" + name)
        // plus ".js", inside StoragePaths.versionDir, so a different base URL maps to a different
        // file.
        return new File(StoragePaths.versionDir, StringUtils.md5(server.getBaseUrl() + "/static/" + name) + ".js");
    }

    @Test
    public void theStartReportsThePushTokenStoresTheConfigAndCachesItsScripts() throws Exception {
        // Cleared first so every script has to be downloaded during this test, and a file left by
        // an earlier run cannot satisfy the waits below.
        emptyScriptCache();
        // A broken-off download of yk.js whose last bytes are damaged: it resumes 128 bytes before its end.
        byte[] yk = served("yk.js").getBytes(StandardCharsets.UTF_8);
        byte[] partial = Arrays.copyOf(yk, 300);
        // Bytes 200 to 299 of the 300-byte partial file are damaged. Resuming 128 bytes before the
        // end starts at byte 172, so the damaged range is fetched again and the finished file must
        // equal yk.js exactly, as the getYkScript assert checks.
        Arrays.fill(partial, 200, 300, (byte) '#');
        new File(StoragePaths.versionDir).mkdirs();
        // The "_temp" file beside the final name is the unfinished download the start-up is
        // expected to resume.
        Files.write(Paths.get(cachedScript("yk.js").getPath() + "_temp"), partial);
        // An earlier config hid the search bar; the server's config now says not to play on the page.
        AppPreferences.putBoolean2("config_play_on_page", true);
        HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        final String regId = MiPushClient.getRegId(RuntimeEnvironment.getApplication());
        assertNotNull(regId);
        // All conditions must hold together: the registration id has reached the server, and every
        // hashed script plus search.js is on disk. search.js is stored under its plain name, not a
        // hash.
        assertTrue(waitFor(() -> server.regIds().contains(regId) && cachedScript("yk.js").exists()
                && cachedScript("qq.js").exists() && cachedScript("bd.js").exists()
                && new File(StoragePaths.versionDir, "search.js").exists()));

        assertEquals(server.getBaseUrl() + "/static/source.html", ServerConfig.getSourceTemplate());
        assertEquals(server.getBaseUrl() + "/static/search.js", ServerConfig.getSearchTemplate());
        // The stored true is overridden by the server's config, and the search bar shows again.
        assertFalse(ServerConfig.isPlayOnPage());
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_container).getVisibility());
        // rules "30|3|5|7": minutes and counts
        assertEquals(30 * 60, WatchLimitChecker.getIntegrityTotalTime());
        assertEquals(3, WatchLimitChecker.getIntegrityMinCount());
        assertEquals(5 * 60, WatchLimitChecker.getIntegritySingleTime());
        assertEquals(7, WatchLimitChecker.getIntegrityOldDays());
        // Three videos watched for 31 minutes together meet those rules.
        AppPreferences.putInt2("watch_video_total_time", 31 * 60);
        AppPreferences.putString2("watched_video_pid", "p3 p2 p1");
        assertTrue(WatchLimitChecker.isGoodUser(true));
        assertEquals(served("yk.js"), ServerUrls.getYkScript());
        assertEquals(served("qq.js"), ServerUrls.getQqScript());
        assertEquals(served("bd.js"), ServerUrls.getBdScript());

        // The search script came with the config: its functions give the server's URLs.
        assertTrue(ServerUrls.formatUrl("getBaiduUrl", new String[0]).startsWith(server.getBaseUrl() + "/baidu/"));

        // The location stand-in has no fix: nothing is stored for the signed requests.
        assertEquals("", LocationHelper.getAddress());
        assertEquals("", LocationHelper.getLatLng());
    }

    private static void clickPush(Application app, String content) {
        // Builds the intent the push SDK delivers for a clicked notification. It is addressed to
        // XiaomiMessageReceiver by class name, and idling the main looper runs that receiver
        // before the caller looks for started activities.
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setClassName(app, XiaomiMessageReceiver.class.getName());
        intent.putExtra("key_message", new MiPushMessage("新剧上线", content, MiPushMessage.KIND_NOTIFICATION_CLICKED));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickedPushOpensTheHomeScreenAndForASeriesItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        clickPush(app, "{\"type\":1,\"sid\":\"s3\"}");
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HanjuHomeActivity.class.getName(), opened.getComponent().getClassName());
        // Starting the home screen with the push intent is what makes it go on to open the detail
        // screen for sid s3.
        start(HanjuHomeActivity.class, opened);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(HanjuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s3", detail.getStringExtra("seriesId"));

        // Content that is no JSON still opens the home screen, and nothing more.
        clickPush(app, "not json");
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HanjuHomeActivity.class.getName(), opened.getComponent().getClassName());
        start(HanjuHomeActivity.class, opened);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void network(NetworkInfo mobile, NetworkInfo wifi, NetworkInfo active) {
        // Replaces what the shadow ConnectivityManager reports for mobile, wifi and the active
        // network. It then broadcasts CONNECTIVITY_ACTION and idles the main looper, so the change
        // has been handled on return. A null active network means offline.
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Builds a NetworkInfo whose detailed state and state both say CONNECTED or DISCONNECTED,
        // with subtype 0 and marked as available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectivityChangesAreTrackedAndEachOffWifiTypeIsPosted() throws Exception {
        ConnectTypeRecorder recorder = new ConnectTypeRecorder();
        // Unregistered in finally, so a failed assert does not leave the recorder on the default
        // bus for later tests.
        EventBus.getDefault().register(recorder);
        try {
            NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, true);
            network(mobile, info(ConnectivityManager.TYPE_WIFI, false), mobile);
            assertTrue(NetworkStateManager.getInstance().isConnected());
            NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
            network(info(ConnectivityManager.TYPE_MOBILE, false), wifi, wifi);
            assertTrue(NetworkStateManager.getInstance().isConnected());
            network(info(ConnectivityManager.TYPE_MOBILE, false), info(ConnectivityManager.TYPE_WIFI, false), null);
            assertFalse(NetworkStateManager.getInstance().isConnected());
            // mobile (3), then none on wifi, then offline (1)
            assertEquals(Arrays.asList(3, 1), recorder.types);
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    /** The blocking JSON fetch, from a worker thread, carries the server's JSON body as its data string. */
    @Test
    public void theJsonFetchCarriesTheBodyAsItsDataString() throws Exception {
        // A one-element array lets the worker's lambda hand its result back to the test thread.
        String[] got = new String[1];
        Thread worker = new Thread(() -> got[0] = new JsonSyncRequester().fetchJson(
                server.getBaseUrl() + "/api/series/getShareUrl?sid=3501", new HashMap()));
        worker.start();
        // Seeing isAlive return false also makes the worker's write to got[0] visible to this
        // thread.
        assertTrue(waitFor(() -> !worker.isAlive()));
        // The "data" field is itself a JSON string, so it is parsed a second time to reach the
        // share url for sid 3501.
        String body = new JSONObject(got[0]).getString("data");
        assertEquals(server.getBaseUrl() + "/share/3501", new JSONObject(body).getString("url"));
    }
}
