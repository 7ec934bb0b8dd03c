/*
 * Drives the app's download path end to end under Robolectric: episodes are queued from the
 * player's download panel, the search-result picker or download-all, each as a DownloadCacheView
 * row whose state the service moves on, and VideoDownloadService fetches them. The helpers must
 * run in order. host sets storage and network first, and a detail screen must have stored the
 * series' episodes before the player, picker or levels can use them. runService then starts the
 * service from the next queued start intent, and answerLoader feeds the running task's page loader
 * a JSON list of levels through its JavaScript bridge. In these tests a queued row has state 1, a
 * finished one 2, a failed one 3 and a paused one 4.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.download.VideoDownloadTask;
import com.brirenix.hanju.event.VideoDownEvent;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.bean.PlayItemSourceLevel;
import com.brirenix.hanju.tv_library.download.DownloadManager;
import com.brirenix.hanju.tv_library.download.listener.DownloadProgressListener;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.view.TipDialog;
import com.brirenix.hanju.tv_library.webview.VideoSourceLoader;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.brirenix.hanju.ui.activity.NetConnectivityTipActivity;
import com.brirenix.hanju.ui.activity.SearchResultActivity;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.brirenix.hanju.ui.fragments.DetailSeriesFragment;
import com.brirenix.hanju.ui.fragments.VideoCacheFragment;
import com.brirenix.hanju.ui.services.VideoDownloadService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DownloadTest extends AppTestBase {

    /** Records the download events the service posts. */
    public static class DownEvents {
        /**
         * Synchronized because the test thread polls the list while events are added by whichever
         * thread posts them.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        /**
         * EventBus calls this method by name for every VideoDownEvent while the object is
         * registered; an entry reads state, colon, pid, e.g. "2:3501_1".
         */
        public void onEvent(VideoDownEvent event) {
            seen.add(event.getState() + ":" + event.getPid());
        }
    }

    /**
     * Set by the create listener installed in setUp to the last MediaPlayer the app created; the
     * first test checks that it plays the cached playlist.
     */
    private MediaPlayer core;
    /** The loader bridge answered last. */
    private Object lastBridge;

    @Before
    public void setUp() {
        // The listener stays installed for the whole test, so core always ends up holding the
        // newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> core = player);
        // Each test is a new install: no download runs yet.
        VideoDownloadService.currentTask = null;
    }

    /** The host part: external storage mounted with 800 MB free, and a network of the type. */
    private void host(int networkType) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs counts 4096-byte blocks, so 200000 available blocks give 819,200,000 bytes,
        // the "800 MB" above.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        Application app = RuntimeEnvironment.getApplication();
        // The service's choice depends on the type: TYPE_MOBILE makes it ask before downloading,
        // TYPE_WIFI lets it start at once.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /** The detail screen of sid, once it has stored the series' episodes. */
    private HanjuDetailActivity detail(Intent intent) throws Exception {
        HanjuDetailActivity detail = start(HanjuDetailActivity.class, intent);
        // The series tab only has items once the episodes are loaded and stored, which levels()
        // and the picker then read from the database.
        assertTrue(waitFor(() -> episodes(detail) != null && episodes(detail).getAdapter() != null
                && episodes(detail).getAdapter().getItemCount() > 0));
        return detail;
    }

    private RecyclerView episodes(HanjuDetailActivity detail) {
        return tab(detail, DetailSeriesFragment.class);
    }

    /** The player on the episode tapped in the detail screen. */
    private VideoTestActivity openPlayer(HanjuDetailActivity detail, String episode) {
        RecyclerView list = episodes(detail);
        // The row is found by its label's index; a label not shown gives index -1, getChildAt
        // returns null and the click fails with a NullPointerException.
        list.getChildAt(texts(list, R.id.selection_btn).indexOf(episode)).findViewById(R.id.selection_btn).performClick();
        // Lets 300 ms of posted main-looper work run so the click's activity start has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        VideoTestActivity player = start(VideoTestActivity.class, shadowOf(detail).getNextStartedActivity());
        // The host part: the texture view gets its surface.
        TextureView texture = (TextureView) player.findViewById(R.id.small_video_layout_texture_view);
        // Robolectric never makes the surface available on its own, so the listener is called
        // directly with a 320×240 surface.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        return player;
    }

    /** The player of episode 1 of 3501 with its download panel open. */
    private VideoTestActivity downloadPanel() throws Exception {
        VideoTestActivity player = openPlayer(detail(new Intent().putExtra("seriesId", "3501")), "1");
        player.findViewById(R.id.small_video_layout_download_rl).performClick();
        // isShown is true only if the panel and all its parents are visible, so this proves the
        // tap opened it.
        assertTrue(player.findViewById(R.id.small_video_download_controller).isShown());
        return player;
    }

    /** The home screen on its cache tab. */
    private HanjuHomeActivity cacheTab() throws Exception {
        HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        home.findViewById(R.id.tab_cache).performClick();
        assertTrue(waitFor(() -> cacheList(home).getAdapter() != null));
        // Loaded, it runs the download queue (nothing waits yet).
        assertNotNull(shadowOf(home).getNextStartedService());
        return home;
    }

    /** A view of the home screen's cache tab. */
    private View cacheView(HanjuHomeActivity home, int id) {
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof VideoCacheFragment) {
                // Only the first VideoCacheFragment found is searched.
                return f.getView().findViewById(id);
            }
        }
        // With no cache fragment attached, callers get null and fail on their next call.
        return null;
    }

    private RecyclerView cacheList(HanjuHomeActivity home) {
        return (RecyclerView) cacheView(home, R.id.recyclerview);
    }

    /** The cell labelled no of a grid. */
    private View cell(RecyclerView grid, int id, String no) {
        // Like openPlayer, a label not shown yields a null cell.
        return grid.getChildAt(texts(grid, id).indexOf(no));
    }

    /** Runs the download service on the start the app asked for last. */
    private Intent runService() {
        // Takes the next queued start from the shadow application; with none queued the assertion
        // fails instead of starting the service with a null intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        // create then onStartCommand with flags 0 and start id 1, all on the test thread.
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 1);
        // Returned so callers can check the intent's extras, such as "method" and "pid".
        return intent;
    }

    /** The service asks for its next round 100 ms after an episode ends; runs that round. */
    private void runNextRound() throws Exception {
        assertTrue(waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so the round posted 100 ms after an
            // episode ends gets queued within a poll or two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek, not get, so the start stays queued for runService to take.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
        }));
        runService();
    }

    private DownloadCacheView row(String pid) {
        List<DownloadCacheView> rows = DataSupport.where("pid=?", pid).find(DownloadCacheView.class);
        // null when the pid has no row, e.g. after the cache screen deleted the series.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The episode downloading now. */
    private String downloading() throws Exception {
        // Polls because the service may set the downloading pid after startCommand returns.
        assertTrue(waitFor(() -> VideoDownloadService.getDownloadingPid() != null));
        return VideoDownloadService.getDownloadingPid();
    }

    /**
     * What the source script finds on the episode page (no JavaScript runs here): the episode's
     * stored levels with the given numbers, as {level, url, m3u8}.
     */
    private String levels(String pid, int... wanted) {
        // Throws IndexOutOfBoundsException if the episode was never stored; only the first
        // source's levels are read.
        PlayItemView item = DataSupport.where("pid=?", pid).find(PlayItemView.class).get(0);
        JSONArray answer = new JSONArray();
        // Entries keep the stored order of levels; a number listed twice in wanted adds its level
        // twice, and numbers with no stored level add nothing.
        for (Object o : item.getSource(0).getLevels()) {
            PlayItemSourceLevel level = (PlayItemSourceLevel) o;
            for (int number : wanted) {
                if (level.getLevel() == number) {
                    answer.add(found(level.getLevel(), level.getPlayUrl(), level.getIsM3U8()));
                }
            }
        }
        return answer.toJSONString();
    }

    private JSONObject found(int level, String url, boolean m3u8) {
        JSONObject entry = new JSONObject();
        entry.put("level", level);
        entry.put("url", url);
        entry.put("m3u8", m3u8);
        return entry;
    }

    /** Hands the script's answer to the next page loader of the running task, through its bridge. */
    private void answerLoader(String answer) throws Exception {
        // videoLoader is a private field of the task, read reflectively on each poll.
        Field loaderField = VideoDownloadTask.class.getDeclaredField("videoLoader");
        loaderField.setAccessible(true);
        Object[] bridge = new Object[1];
        assertTrue(waitFor(() -> {
            VideoDownloadTask task = VideoDownloadService.currentTask;
            Object loader = task == null ? null : loaderField.get(task);
            if (loader == null) {
                return false;
            }
            // getDeclaredField looks only at the loader's own runtime class, so webView must be
            // declared there and not in a superclass.
            Field viewField = loader.getClass().getDeclaredField("webView");
            viewField.setAccessible(true);
            WebView view = (WebView) viewField.get(loader);
            // Robolectric's shadow WebView keeps the objects passed to addJavascriptInterface,
            // looked up here by the name the loader registers.
            bridge[0] = view == null ? null : shadowOf(view).getJavascriptInterface(VideoSourceLoader.BRIDGE_NAME);
            // A loader whose view or bridge isn't set up yet, or the bridge answered last time,
            // keeps the wait going.
            return bridge[0] != null && bridge[0] != lastBridge;
        }));
        lastBridge = bridge[0];
        Method onResult = bridge[0].getClass().getMethod("onResult", String.class);
        // Needed when the bridge's class isn't public, even though the method is.
        onResult.setAccessible(true);
        // Called on the test thread, as the page script's result would be delivered through the
        // bridge.
        onResult.invoke(bridge[0], answer);
    }

    private String read(String path) throws Exception {
        // Playlists are compared as UTF-8 text.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void anEpisodeQueuedInThePlayerDownloadsWholeShowsOnTheCacheScreenAndPlaysFromItsFile() throws Exception {
        // On wifi the service starts downloading without asking.
        host(ConnectivityManager.TYPE_WIFI);
        DownEvents events = new DownEvents();
        // Registered before anything is queued so the first event the service posts is recorded.
        EventBus.getDefault().register(events);
        HanjuHomeActivity home = cacheTab();
        RecyclerView cache = cacheList(home);
        assertEquals(0, cache.getAdapter().getItemCount());

        // The player's download panel queues episode 1; the cache screen lists it.
        VideoTestActivity player = downloadPanel();
        RecyclerView cells = (RecyclerView) player.findViewById(R.id.video_download_recycler_view);
        // Tapping the number cell queues that episode, which the row's state 1 confirms.
        cell(cells, R.id.video_download_number_tv, "1").findViewById(R.id.video_download_number_tv).performClick();
        assertEquals(1, row("3501_1").getState());
        assertTrue(waitFor(() -> cache.getAdapter().getItemCount() == 1));
        assertEquals("月光下的约定", texts(cache, R.id.name_tv).get(0));
        assertEquals("等待缓存 0B", texts(cache, R.id.state_tv).get(0));

        // The service takes it and the row shows its progress; its 高清 level is a playlist.
        runService();
        assertTrue(waitFor(() -> texts(cache, R.id.state_tv).get(0).equals("缓存中 第1集 0B/100B")));
        assertEquals(View.VISIBLE, cache.getChildAt(0).findViewById(R.id.progress_view).getVisibility());
        // Answers with levels 1, 2 and 3 as stored for the episode; the task picks among them.
        answerLoader(levels("3501_1", 1, 2, 3));
        assertTrue(waitFor(() -> events.seen.contains("2:3501_1")));
        // Unregistered once state 2 is seen so later posts don't change the list checked below.
        EventBus.getDefault().unregister(events);
        assertEquals(2, row("3501_1").getState());
        // Only the first and last events are checked: the first carries state 3 and the last state
        // 2.
        assertEquals("3:3501_1", events.seen.get(0));
        assertEquals("2:3501_1", events.seen.get(events.seen.size() - 1));

        // The playlist and its segments are in the episode's folder, the playlist naming the files.
        String playlist = PlayItemView.getCacheM3u8FilePath("3501_1");
        File folder = new File(playlist).getParentFile();
        // No remaining URL shows that every segment line was rewritten to a local file name.
        assertFalse(read(playlist).contains("http"));
        assertTrue(read(playlist).contains("#EXTINF:4.0,\n3_0.ts\n#EXTINF:4.0,\n3_1.ts\n#EXTINF:4.0,\n3_2.ts\n"));
        long segment = new File(folder, "3_0.ts").length();
        // The first segment's size is kept for the total checked below.
        assertTrue(segment > 0 && new File(folder, "3_1.ts").exists() && new File(folder, "3_2.ts").exists());
        NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls the notification posted under id 9999 until its text shows the success message.
        assertTrue(waitFor(() -> shadowOf(notices).getNotification(9999) != null
                && "下载成功".equals(shadowOf(shadowOf(notices).getNotification(9999)).getContentText().toString())));
        assertEquals("月光下的约定第1集", shadowOf(shadowOf(notices).getNotification(9999)).getContentTitle().toString());
        assertTrue(waitFor(() -> texts(cache, R.id.count_tv).get(0).equals("已缓存1/1集")));
        // The total assumes all three segments match the first's size: with 3_0.ts at 1000 bytes,
        // the row must read "已完成 " plus formatFileSize(3000).
        assertEquals("已完成 " + StringUtils.formatFileSize(3 * segment), texts(cache, R.id.state_tv).get(0));

        // The row opens the series, whose first episode now plays from the file; the panel marks it cached.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playlist), new ShadowMediaPlayer.MediaInfo(12000, 0));
        cache.getChildAt(0).performClick();
        // The cache row's click started the detail screen, whose intent is reused to open it.
        player = openPlayer(detail(shadowOf(home).getNextStartedActivity()), "1");
        assertTrue(waitFor(() -> core != null && shadowOf(core).isReallyPlaying()));
        // The player was given the local playlist, not the remote URL.
        assertEquals(DataSource.toDataSource(playlist), shadowOf(core).getDataSource());
        player.findViewById(R.id.small_video_layout_download_rl).performClick();
        cells = (RecyclerView) player.findViewById(R.id.video_download_recycler_view);
        ImageView hint = (ImageView) cell(cells, R.id.video_download_number_tv, "1").findViewById(R.id.video_download_hint_iv);
        // The drawable's resource id shows the panel marks episode 1 as cached.
        assertEquals(R.mipmap.download_cached, shadowOf(hint.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadAllTakesEpisodesInTurnAFailingOneFailsAfterThreeTriesAndDeleteTakesRowsAndFiles() throws Exception {
        host(ConnectivityManager.TYPE_WIFI);
        HanjuHomeActivity home = cacheTab();
        RecyclerView cache = cacheList(home);
        // Download-all queues every stored episode of the series; all 16 get state-1 rows.
        downloadPanel().findViewById(R.id.video_download_all_btn).performClick();
        assertEquals(16, DataSupport.where("sid=? and state=1", "3501").find(DownloadCacheView.class).size());

        // An episode whose source offers only the mp4 is saved as video.mp4.
        runService();
        String first = downloading();
        // Only level 1 is offered, so the task has no playlist to choose and saves the mp4.
        answerLoader(levels(first, 1));
        assertTrue(waitFor(() -> row(first).getState() == 2));
        File video = new File(PlayItemView.getCacheVideoFilePath(first));
        assertEquals(video.getPath(), row(first).getCachePath());
        // The row's cache path and total length must match the saved file exactly.
        assertEquals(video.length(), row(first).getTotalLength());

        // The next one's file is gone from the server: tried three times, it fails.
        runNextRound();
        String second = downloading();
        assertNotEquals(first, second);
        JSONArray gone = new JSONArray();
        // A single level pointing at a file name under the episode's media path that the test
        // server no longer serves.
        gone.add(found(1, server.getBaseUrl() + "/media/" + second + "/gone.mp4", false));
        // Each answer is one try with a new loader; the row must still be queued before each of
        // the three.
        for (int i = 0; i < 3; i++) {
            assertEquals(1, row(second).getState());
            answerLoader(gone.toJSONString());
        }
        // After the third failed try the row moves to state 3 and the queue moves on.
        assertTrue(waitFor(() -> row(second).getState() == 3));

        // The queue goes on; while the third loads, the cache screen deletes the series.
        runNextRound();
        downloading();
        assertTrue(waitFor(() -> cache.getAdapter().getItemCount() == 1
                && texts(cache, R.id.state_tv).get(0).startsWith("缓存中")));
        // Of the 16 episodes only the first is cached; the failed one doesn't count.
        assertEquals("已缓存1/16集", texts(cache, R.id.count_tv).get(0));
        // Edit mode, select all and delete must be tapped in this order; the delete opens a
        // confirm dialog.
        cacheView(home, R.id.edit_tv).performClick();
        cacheView(home, R.id.select_all_tv).performClick();
        cacheView(home, R.id.delete_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除缓存", ((TextView) confirm.findViewById(R.id.dialog_title_tv)).getText().toString());
        confirm.findViewById(R.id.dialog_sure_tv).performClick();
        // Rows are gone as soon as the dialog is confirmed, before any file work.
        assertEquals(0, DataSupport.where("sid=?", "3501").find(DownloadCacheView.class).size());
        assertEquals(0, cache.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cacheView(home, R.id.no_series_iv).getVisibility());
        // The first episode's folder is removed, which is why this waits.
        assertTrue(waitFor(() -> !video.getParentFile().exists()));
        // The episode loading is told to stop.
        Intent pause = runService();
        // The start queued by the delete carries method 1, sent to the episode still loading.
        assertEquals(1, pause.getIntExtra("method", 0));
        assertTrue(waitFor(() -> VideoDownloadService.getDownloadingPid() == null));
    }

    @Test
    public void aSearchResultsPickerQueuesAnEpisodeOffWifiTheServiceAsksFirstAndStopPausesIt() throws Exception {
        // On mobile data the service prompts before downloading.
        host(ConnectivityManager.TYPE_MOBILE);
        // The series' episodes are stored once its detail screen has been seen.
        detail(new Intent().putExtra("seriesId", "3501"));
        SearchResultActivity result = start(SearchResultActivity.class, new Intent().putExtra("search_word", "月光下的约定"));
        RecyclerView list = (RecyclerView) result.findViewById(R.id.search_result_recyclerview);
        assertTrue(waitFor(() -> texts(list, R.id.name).contains("月光下的约定")));
        cell(list, R.id.name, "月光下的约定").findViewById(R.id.play).performClick();
        // The picker is a dialog whose content view's first child is the episode grid.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof RecyclerView));
        RecyclerView picker = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(16, texts(picker, R.id.cache_number_tv).size());
        View two = cell(picker, R.id.cache_number_tv, "2");
        two.performClick();
        // The cell's cache icon shows once episode 2 is queued.
        assertTrue(waitFor(() -> two.findViewById(R.id.cache_icon_iv).getVisibility() == View.VISIBLE));
        assertEquals("已加入缓存列表", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("3501_2").getState());

        // Off wifi the service asks first and starts nothing.
        runService();
        // The service shows a TipDialog instead of starting the download.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("网络提示", ((TextView) prompt.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertNull(VideoDownloadService.getDownloadingPid());
        // 继续下载: it downloads over mobile data.
        TextView resume = (TextView) prompt.findViewById(R.id.dialog_cancel_tv);
        assertEquals("继续下载", resume.getText().toString());
        // The view with id dialog_cancel_tv is the one labelled 继续下载 here; tapping it allows
        // mobile downloads.
        resume.performClick();
        assertTrue(DownloadNotifier.isMobileDownloadAllowed());
        // The tap queued a new start, which runService takes; this time it downloads episode 2.
        runService();
        assertEquals("3501_2", downloading());

        // The same prompt as a screen (on Xiaomi phones): 停止下载 pauses that episode; its row stays.
        NetConnectivityTipActivity tip = start(NetConnectivityTipActivity.class, null);
        assertEquals("停止下载", ((TextView) tip.findViewById(R.id.dialog_cancel_tv)).getText().toString());
        tip.findViewById(R.id.dialog_cancel_tv).performClick();
        // Tapping 停止下载 finishes the screen and takes back the mobile permission.
        assertTrue(tip.isFinishing());
        assertFalse(DownloadNotifier.isMobileDownloadAllowed());
        Intent pause = runService();
        assertEquals("3501_2", pause.getStringExtra("pid"));
        // The pause leaves the row in state 4 and no episode downloading.
        assertTrue(waitFor(() -> row("3501_2").getState() == 4 && VideoDownloadService.getDownloadingPid() == null));

        // A network change runs the queue again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, whose receiver queues a service start.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void numberedSegmentsAndFilesResumedFromAServerThatIgnoresRangesAreSavedAsServed() throws Exception {
        host(ConnectivityManager.TYPE_WIFI);
        downloadPanel().findViewById(R.id.video_download_all_btn).performClick();

        // A playlist naming its segments 0.ts to 11.ts beside it: the saved one names each file in turn.
        runService();
        String first = downloading();
        JSONArray numbered = new JSONArray();
        // The count query makes the test server serve a playlist of 12 segments named 0.ts to
        // 11.ts.
        numbered.add(found(2, server.getBaseUrl() + "/media/" + first + "/index.m3u8?count=12", true));
        answerLoader(numbered.toJSONString());
        assertTrue(waitFor(() -> row(first).getState() == 2));
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            files.append("12_").append(i).append(".ts\n");
        }
        // The regex removes every line starting with '#', leaving only the segment file names, one
        // per line.
        assertEquals(files.toString(), read(PlayItemView.getCacheM3u8FilePath(first)).replaceAll("(?m)^#.*\n", ""));

        // The next one's mp4 was partly fetched; its server answers the resume with the whole file.
        runNextRound();
        String second = downloading();
        String mp4 = server.getBaseUrl() + "/media/" + second + "/video.mp4";
        byte[] whole;
        // The test reads the whole file itself to compare against what the task saves.
        try (InputStream in = new URL(mp4).openStream()) {
            whole = in.readAllBytes();
        }
        File video = new File(PlayItemView.getCacheVideoFilePath(second));
        video.getParentFile().mkdirs();
        // The first 4000 bytes stand as a partial download in the _temp file beside the target.
        Files.write(new File(video + "_temp").toPath(), Arrays.copyOf(whole, 4000));
        JSONArray plain = new JSONArray();
        // With ?norange the test server ignores Range and sends the whole file from byte 0.
        plain.add(found(1, mp4 + "?norange", false));
        answerLoader(plain.toJSONString());
        assertTrue(waitFor(() -> row(second).getState() == 2));
        // Keeping the 4000 bytes and adding the whole body would give whole.length + 4000 bytes,
        // so exact equality proves the partial bytes were replaced.
        assertArrayEquals(whole, Files.readAllBytes(video.toPath()));

        // The library's file downloader resumes the same way.
        File copy = new File(video.getParent(), "copy.mp4");
        Files.write(new File(copy + "_temp").toPath(), Arrays.copyOf(whole, 4000));
        boolean[] done = new boolean[1];
        // Same partial _temp file and same server; only onComplete is recorded, so an error shows
        // up as the wait below timing out.
        DownloadManager.enqueue(mp4 + "?norange", copy.getPath(), new DownloadProgressListener() {
            public void onProgress(long progress, long total) {}
            public void onComplete() { done[0] = true; }
            public void onError(String message) {}
        });
        assertTrue(waitFor(() -> done[0]));
        assertArrayEquals(whole, Files.readAllBytes(copy.toPath()));
    }
}
