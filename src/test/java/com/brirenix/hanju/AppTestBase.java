/*
 * Base for Robolectric tests that drive the app against a local ApiServer. The server starts once
 * per JVM, and its address goes into a system property before each test class. Every test begins
 * with the download directory emptied and the EventBus main poster reset, and ends with each
 * activity it started destroyed. The static helpers poll the main looper, find a detail screen's
 * tab lists and read texts from laid-out rows.
 */
package com.brirenix.hanju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import standin.ApiServer;

/**
 * Starts the server stand-in before the app is created and points the app at it; helpers run the
 * main looper while the app's network and worker threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    /**
     * One server for the whole run: the app keeps the scripts it fetched, with the server's
     * address in them, from one test class to the next.
     */
    @BeforeClass
    public static void startServer() {
        // The static field survives across test classes in the same JVM, so later classes reuse
        // the first server.
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("hanju.base_url", server.getBaseUrl());
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Starts a screen as the app would; it is closed after the test, so that it takes no later
     * test's events (the bus outlives a test).
     */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return startController(activityClass, intent).get();
    }

    protected <T extends Activity> ActivityController<T> startController(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        // Recorded before setup, so a screen whose setup fails is still in the list closeScreens
        // walks.
        started.add(controller);
        // setup drives the activity through create, start and resume and makes it visible, so the
        // returned screen is running.
        return controller.setup();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // A test may already have destroyed the screen itself; those are skipped so destroy is
            // not driven twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * The bus outlives a test but the main looper's queue does not: a delivery to the main thread
     * still pending when a test ended leaves the bus's main poster marked busy, and it would
     * deliver nothing more. Its leftover events are dropped and it is freed.
     */
    @Before
    public void freeTheBus() throws Exception {
        // Storage outlives a test too: each test starts with no downloaded episode on disk.
        FileUtil.deleteRecursively(new File(StoragePaths.downloadDir));
        // Reaches the private parts of EventBus's main-thread poster by reflection: its pending
        // queue, that queue's poll method and its handlerActive flag.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field queueField = poster.getClass().getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(poster);
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Draining and clearing the flag happen under the poster's monitor, so code that locks the
        // poster sees both steps or neither.
        synchronized (poster) {
            // Empty loop: each poll removes one pending event, until it returns null.
            while (poll.invoke(queue) != null) {
            }
            active.setBoolean(poster, false);
        }
    }

    /** The script cache as a new install has it: no files, nothing read yet. */
    protected static void emptyScriptCache() throws Exception {
        // Nulls these four static fields of ServerUrls, so the next read finds nothing loaded and,
        // with versionDir deleted, nothing on disk.
        for (String name : new String[]{"searchScript", "ykScript", "qqScript", "bdScript"}) {
            Field field = ServerUrls.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        FileUtil.deleteRecursively(new File(StoragePaths.versionDir));
    }

    /**
     * Runs the main looper until condition holds, for at most 20 s.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms make the 20 s limit. The looper is idled before each check, so
        // queued main-thread work such as event deliveries runs first. On timeout it returns false
        // instead of throwing, leaving the assert to the caller.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The list of a detail screen's tab (episodes or comments), or null before the tab is created.
     */
    public static RecyclerView tab(FragmentActivity detail, Class<? extends Fragment> tab) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // The fragment's root view is taken to be the RecyclerView itself, and the first
                // fragment of the class wins.
                return (RecyclerView) fragment.getView();
            }
        }
        return null;
    }

    /**
     * The texts of the TextViews with the given id in the list's laid-out rows.
     */
    public static List<String> texts(RecyclerView list, int id) {
        // A detached list has no children until it is measured and laid out; a fixed 480 by 1600
        // pixel box does that, so only rows that fit in it are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without such a view, or where it is not a TextView, add nothing, so the result
            // can be shorter than the child count.
            if (view instanceof TextView) {
                result.add(((TextView) view).getText().toString());
            }
        }
        return result;
    }
}
