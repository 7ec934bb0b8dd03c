/*
 * Covers the update path. The home screen's version check finds a newer version, the APK downloads
 * without asking, a dialog offers it, and confirming starts the installer on the downloaded file.
 * The other tests call the common library's VersionCheckManager directly and count queued or
 * finished requests through Volley queue events. A request whose target was collected must never
 * be sent, and a failure or a throwing callback is repeated only a bounded number of times. The
 * last test checks that a notification posted again under the same id opens the newer target.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.download.update.ApkUpdateHelper;
import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.net.VersionRequest;
import com.brirenix.hanju.tv_library.Update.UpdateDownloader;
import com.brirenix.hanju.tv_library.Update.bean.ApkUpdateResult;
import com.brirenix.hanju.tv_library.util.NotificationHelper;
import com.brirenix.hanju.tv_library.view.TipDialog;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.tools.update.AppVersion;
import com.ralmeza.common.tools.update.VersionCheckManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {

    /** Records the update offers the version check posts. */
    public static class Offers {
        /**
         * Version names in arrival order; an empty list means nothing was offered.
         */
        final List<String> versions = new ArrayList<>();

        public void onEvent(ApkUpdateResult result) {
            versions.add(result.getVersionName());
        }
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsFetchedSilentlyOfferedAtHomeAndInstalledOnConfirm() throws Exception {
        // A new install (version 1): no downloader of an earlier app and no downloaded update.
        Field instance = UpdateDownloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        File apk = new File(StoragePaths.versionDir, "hanju_2.3.1.apk");
        // Removes an APK downloaded earlier; the result is ignored, so a missing file is fine.
        apk.delete();
        Application app = RuntimeEnvironment.getApplication();

        startController(HanjuHomeActivity.class, null);
        // Waits until the offer is the latest dialog and the file has bytes.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && apk.length() > 0));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", text(offer, R.id.dialog_title_tv));
        assertEquals("新版本2.3.1已发布，是否更新？", text(offer, R.id.dialog_text_tv));
        // No screen has been started yet: the download ran without one.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // 立即更新: the downloaded file goes to the installer.
        assertEquals("立即更新", text(offer, R.id.dialog_sure_tv));
        offer.findViewById(R.id.dialog_sure_tv).performClick();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());

        // An app already at the server's version (231) gets an empty answer and no offer.
        Offers offers = new Offers();
        EventBus.getDefault().register(offers);
        // A one-slot array because the listener lambda cannot assign a local.
        boolean[] answered = new boolean[1];
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            // Matched on the version query, so only the finish of this request counts.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("version=231")) {
                answered[0] = true;
            }
        });
        // Asks as an app already at 231, the server's version code, which is also the version the
        // offer above named as 2.3.1.
        VersionRequest.requestVersion(231, ApkUpdateHelper.getChannel());
        assertTrue(waitFor(() -> answered[0]));
        EventBus.getDefault().unregister(offers);
        // No ApkUpdateResult is posted for an equal version.
        assertTrue(offers.versions.isEmpty());
    }

    /** Keeps what the common library's version check hands back. */
    static class Received implements VersionCheckManager.VersionCallback {
        /**
         * Null until an answer arrives; a later answer replaces an earlier one.
         */
        AppVersion version;

        @Override
        public void onVersionReceived(AppVersion version) {
            this.version = version;
        }
    }

    @Test
    public void theLibrarysVersionCheckHandsTheServersVersionToTheCallbackWhileItsTargetLives() throws Exception {
        HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        List<String> sent = new ArrayList<>();
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            // Counts requests that were queued, not finished, so a request dropped before queueing
            // never shows up.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/api/common/aver")) {
                sent.add(request.getUrl());
            }
        });
        Received received = new Received();

        // Asked from a worker thread, the request waits for the main thread; its target is gone by then.
        Object[] target = {new Object()};
        WeakReference<Object> gone = new WeakReference<>(target[0]);
        // join makes sure requestVersion has returned before the target is dropped.
        Thread worker = new Thread(() -> VersionCheckManager.getInstance().requestVersion(target[0], received));
        worker.start();
        worker.join();
        target[0] = null;
        // Up to 50 collections, stopping as soon as the weak reference clears.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull(gone.get());
        // Runs what was posted to the main thread; with the target collected, nothing is queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());

        // home stays alive, so this request is sent.
        VersionCheckManager.getInstance().requestVersion(home, received);
        assertTrue(waitFor(() -> received.version != null));
        assertEquals(231, received.version.versionCode);
        assertEquals("2.3.1", received.version.currentVersion);
        // Exactly one, so the ask from the worker never queued.
        assertEquals(1, sent.size());
    }

    /** A failed version check, or an answer its callback throws on, is asked three times more, not forever. */
    @Test
    public void theLibrarysVersionCheckRepeatsAFailureAFewTimesOnly() throws Exception {
        HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        int[] finished = {0};
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/api/common/aver")) {
                finished[0]++;
            }
        });
        // Every version request now fails.
        AppConfig.getInstance().setBaseUrl("http://127.0.0.1:9");
        Received received = new Received();
        VersionCheckManager.getInstance().requestVersion(home, received);
        // At least four finishes: the first try plus three repeats.
        assertTrue(waitFor(() -> finished[0] >= 4));

        // Restored so answers arrive; the callback then throws on each one.
        AppConfig.getInstance().setBaseUrl(server.getBaseUrl());
        int[] calls = {0};
        VersionCheckManager.VersionCallback throwing = version -> {
            calls[0]++;
            throw new IllegalStateException();
        };
        VersionCheckManager.getInstance().requestVersion(home, throwing);
        assertTrue(waitFor(() -> calls[0] >= 4));
        // Idles the main looper 20 times, 50 ms apart, about a second, so any further repeats
        // would have time to run and be counted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // 8 is 4 failed finishes plus 4 answered ones; a larger count would mean the repeats do
        // not stop.
        assertEquals(8, finished[0]);
        assertEquals(4, calls[0]);
        assertNull(received.version);
        // Uses the callback after the waits, so the local stays reachable through them.
        assertNotNull(throwing);
    }

    /** A notification posted again with another target opens that target's extras. */
    @Test
    public void aNotificationOpensItsOwnTargetsExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Posted twice under id 7, older version first.
        for (String version : new String[] {"2.3.0", "2.3.1"}) {
            Intent target = new Intent(app, HanjuHomeActivity.class).putExtra("version", version);
            NotificationHelper.showNotification(app, "hanju", version, R.mipmap.ic_launcher, target, 7);
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Id 7 now holds the second post; its pending intent's saved intent carries 2.3.1, not
        // 2.3.0.
        Intent opened = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();
        assertEquals("2.3.1", opened.getStringExtra("version"));
    }
}
