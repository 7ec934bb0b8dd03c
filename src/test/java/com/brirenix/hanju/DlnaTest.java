/*
 * Casts the player's episodes to MediaRendererStandIn over DLNA and checks both ends. The local
 * MediaPlayer is released, and the renderer plays the playlist served through the app's
 * MediaProxy. Pause, seek and volume go to the renderer and come back through its polls, and
 * disconnecting resumes locally. Private state (the player core, DeviceManager's search thread,
 * control point and singleton) is reached through field. stopDlna tears all of it down after every
 * test, so the next test gets a new DeviceManager.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirenix.hanju.media.SmallVideoView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.dlna.proxy.MediaProxy;
import com.brirenix.hanju.tv_library.dlna.proxy.Ports;
import com.brirenix.hanju.tv_library.dlna.control.DeviceManager;
import com.brirenix.hanju.tv_library.dlna.control.SearchThread;
import com.brirenix.hanju.tv_library.media.BasePlayer;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.brirenix.hanju.ui.fragments.DetailSeriesFragment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.ControlPoint;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.MediaRendererStandIn;

/**
 * Casting from the player to the renderer stand-in. CyberLink, the DLNA commands and the renderer
 * run on their own threads, so every step waits for its effect.
 */
public class DlnaTest extends AppTestBase {

    /** Unique on this machine, so a renderer of another test run is never chosen. */
    private static final String TV_NAME = "Stand-in TV " + ProcessHandle.current().pid();

    /**
     * Started by the test that needs it and stopped in stopDlna; null when a test never got that
     * far.
     */
    private MediaRendererStandIn tv;
    /**
     * Owns the player activity's lifecycle; stopDlna pauses, stops and destroys it.
     */
    private ActivityController<VideoTestActivity> controller;
    private SmallVideoView video;

    @After
    public void stopDlna() throws Exception {
        // The activity goes first, then the renderer, the search thread and the control point.
        // Clearing the static instance last makes DeviceManager.getInstance build a fresh manager
        // for the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (tv != null) {
            tv.stop();
        }
        SearchThread search = (SearchThread) field(DeviceManager.getInstance(), DeviceManager.class, "searchThread");
        if (search != null) {
            search.stopSearch();
        }
        ((ControlPoint) field(DeviceManager.getInstance(), DeviceManager.class, "controlPoint")).stop();
        Field instance = DeviceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // The declaring class is passed separately because the field may live on a superclass of
        // the owner, as playerCore does on BasePlayer.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private MediaPlayer localPlayer() throws Exception {
        // The activity's player is a BasePlayer, and its playerCore is the MediaPlayer that
        // Robolectric shadows. The waits check it for null before using it.
        Object player = field(controller.get(), VideoTestActivity.class, "player");
        return (MediaPlayer) field(player, BasePlayer.class, "playerCore");
    }

    private String text(int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    private String dlnaHint() {
        return text(com.brirenix.hanju.tv_library.R.id.dlna_controller_state_tv);
    }

    /** Like waitFor, with the main looper's clock following the real one, so the 1 s renderer polls run. */
    private static boolean waitLive(Callable<Boolean> condition) throws Exception {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Waits until no DLNA command or poll is under way: DlnaController drops commands while busy. */
    private static void waitDlnaIdle() throws Exception {
        // Idle means no live thread whose class name ends in Task inside a dlna.control package.
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t.getClass().getName().matches(".*\\.dlna\\.control\\.\\w+Task"))));
    }

    private void tap(int id) throws Exception {
        // Waiting first keeps the click from arriving while a command runs, when it would be
        // dropped.
        waitDlnaIdle();
        video.findViewById(id).performClick();
    }

    /** The chooser sheet's button naming the stand-in, or null while no shown sheet lists it. */
    private static View deviceButton() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Device buttons have ids counting up from the cancel button's id plus 1. The loop stops
        // at the first id with no view, or when no sheet is showing.
        int id = com.brirenix.hanju.tv_library.R.id.action_sheet_cancel_btn_id + 1;
        for (; sheet != null && sheet.isShowing() && sheet.findViewById(id) != null; id++) {
            if (TV_NAME.equals(((TextView) sheet.findViewById(id)).getText().toString())) {
                return sheet.findViewById(id);
            }
        }
        return null;
    }

    /** The player reads a series' episodes from the database, which its detail screen fills. */
    private void loadEpisodes(String sid) throws Exception {
        // The detail screen fills the database with the series' episodes; the wait ends once its
        // episode grid has an adapter.
        HanjuDetailActivity detail = start(HanjuDetailActivity.class, new Intent().putExtra("seriesId", sid));
        assertTrue(waitFor(() -> tab(detail, DetailSeriesFragment.class) != null
                && tab(detail, DetailSeriesFragment.class).getAdapter() != null));
    }

    /** Starts the renderer stand-in and the player on episode 2 of 3501, and waits until it plays here. */
    private void playEpisode2() throws Exception {
        tv = new MediaRendererStandIn(TV_NAME);
        assertTrue(tv.start());
        loadEpisodes("3501");
        controller = Robolectric.buildActivity(VideoTestActivity.class,
                new Intent().putExtra("sid", "3501").putExtra("seriesNo", 2)).setup();
        video = (SmallVideoView) controller.get().findViewById(R.id.video_test_video_view);
        assertTrue(waitFor(() -> localPlayer() != null && localPlayer().isPlaying()));
    }

    /** The DLNA button searches; the sheet lists the renderer; it is chosen. */
    private void chooseTheStandIn() throws Exception {
        video.findViewById(R.id.small_video_layout_dlna_rl).performClick();
        assertTrue(waitFor(() -> deviceButton() != null));
        deviceButton().performClick();
    }

    /** Choosing the renderer plays there. */
    private void castToTheStandIn() throws Exception {
        chooseTheStandIn();
        // PLAYING means the renderer accepted the URI and started playback.
        assertTrue(waitFor(() -> "PLAYING".equals(tv.getTransportState())));
    }

    @Test
    public void castingPlaysTheEpisodeOnTheRendererAndDisconnectingResumesLocallyWhereItIs() throws Exception {
        String media = server.getBaseUrl() + "/media/3501_2";
        // Gives the online playlist a length of 1,800,000 ms (30 min) so the shadow player can
        // prepare and play it locally.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "/index.m3u8"),
                new ShadowMediaPlayer.MediaInfo(1800000, 0));
        playEpisode2();
        // Two seconds of main-looper time let local playback advance before the cast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPlayer local = localPlayer();

        // Cast, the local player is released and the renderer plays the cached playlist through
        // the app's proxy.
        castToTheStandIn();
        // END is the shadow state a released MediaPlayer ends in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(local).getState());
        // The renderer's URI points at the app's proxy, whose playlist text names the server's
        // segment URL.
        try (InputStream in = new URL(tv.getUri()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(media + "/seg0.ts"));
        }
        assertEquals("播放中", dlnaHint());
        // Polls show the renderer's length (12 s) and volume.
        assertTrue(waitLive(() -> text(R.id.small_video_layout_video_length_tv).equals("00:12")));
        // 30 is the volume the renderer reports, shown on the volume bar.
        assertEquals(30, ((SeekBar) video.findViewById(R.id.volume_seek_bar)).getProgress());

        tap(R.id.small_video_layout_start_pause_rl);
        assertTrue(waitFor(() -> "暂停".equals(dlnaHint())));
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());

        // Dragging the seek bar to the middle seeks the renderer to 6 s.
        SeekBar slider = (SeekBar) video.findViewById(R.id.small_video_layout_slider);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        // Progress 50 is the middle of the 12 s length: 6 s.
        slider.setProgress(50);
        // The stop of the drag is sent only after no command is running, or the seek would be
        // dropped.
        waitDlnaIdle();
        drag.onStopTrackingTouch(slider);
        assertTrue(waitLive(() -> text(R.id.small_video_layout_current_progress_tv).equals("00:06")));
        assertEquals(6, tv.getPosition());

        tap(R.id.small_video_layout_start_pause_rl);
        assertTrue(waitFor(() -> "播放中".equals(dlnaHint()) && "PLAYING".equals(tv.getTransportState())));

        // Disconnecting, confirmed, plays on locally from the renderer's position.
        tap(R.id.small_video_layout_dlna_rl);
        // The disconnect asks for confirmation; pressing the dialog's confirm button accepts it.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(waitFor(() -> localPlayer() != null && localPlayer().isPlaying()
                && localPlayer().getCurrentPosition() >= 6000));
        // Worked bound: with the renderer at 6 s, the local position must be below (6 + 1) × 1000
        // = 7000 ms, so local playback resumed where the renderer was, not from the start.
        assertTrue(localPlayer().getCurrentPosition() < (tv.getPosition() + 1) * 1000);
        // The DLNA controller overlay is no longer shown.
        assertNotEquals(View.VISIBLE, video.findViewById(R.id.small_video_dlna_controller).getVisibility());
    }

    @Test
    public void theDeviceSearchIsRepeated() throws Exception {
        tv = new MediaRendererStandIn(TV_NAME);
        assertTrue(tv.start());
        List<Long> answers = new CopyOnWriteArrayList<>();
        ((ControlPoint) field(DeviceManager.getInstance(), DeviceManager.class, "controlPoint"))
                .addSearchResponseListener(packet -> answers.add(System.currentTimeMillis()));
        DeviceManager.getInstance().startSearch();
        assertTrue(waitFor(() -> !answers.isEmpty()));
        // The renderer answers a search within its MX of 3 s: a later answer is to a later search.
        long first = answers.get(0);
        // More than 5000 ms after the first answer is past the 3 s window of the first search, so
        // that answer is to a repeated search.
        assertTrue(waitFor(() -> answers.get(answers.size() - 1) > first + 5000));
    }

    /** Episode 2 as its download leaves it: the playlist names the segment files beside it. */
    private File downloadEpisode2() throws Exception {
        // The playlist path for 3501_2 comes from PlayItemView; the segments go into the same
        // directory.
        File playlist = new File(PlayItemView.getCacheM3u8FilePath("3501_2"));
        playlist.getParentFile().mkdirs();
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
        for (int i = 0; i < 3; i++) {
            // Each segment's bytes come from the server and are saved as 3_0.ts to 3_2.ts, which
            // the playlist names by relative path.
            try (InputStream in = new URL(server.getBaseUrl() + "/media/3501_2/seg" + i + ".ts").openStream()) {
                Files.write(new File(playlist.getParentFile(), "3_" + i + ".ts").toPath(), in.readAllBytes());
            }
            // Three 4 s entries add up to the 12,000 ms length registered below.
            m3u8.append("#EXTINF:4.0,\n3_").append(i).append(".ts\n");
        }
        Files.write(playlist.toPath(), (m3u8 + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        // The local player plays the file path, so its media info is registered under that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playlist.getPath()),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        return playlist;
    }

    @Test
    public void aDownloadedPlaylistIsCastThroughTheProxyAndTheRendererGetsItsSegments() throws Exception {
        File playlist = downloadEpisode2();
        playEpisode2();
        // The player uses the downloaded playlist rather than the online URL.
        assertEquals(DataSource.toDataSource(playlist.getPath()), shadowOf(localPlayer()).getDataSource());

        castToTheStandIn();
        // The renderer's first media matches the first local segment byte for byte, so the proxy
        // served the downloaded file.
        assertArrayEquals(Files.readAllBytes(new File(playlist.getParentFile(), "3_0.ts").toPath()),
                tv.getFirstMedia());
    }

    @Test
    public void withTheProxyPortsTakenCastingADownloadShowsAnAddressError() throws Exception {
        downloadEpisode2();
        // The proxy's private static stopServer is called so that none of its ports are in use,
        // and the loop below can bind each of Ports.ports.
        Method stopProxy = MediaProxy.class.getDeclaredMethod("stopServer");
        stopProxy.setAccessible(true);
        stopProxy.invoke(null);
        List<ServerSocket> taken = new ArrayList<>();
        try {
            // Other apps hold each of the proxy's ports.
            for (int port : Ports.ports) {
                taken.add(new ServerSocket(port));
            }
            playEpisode2();
            chooseTheStandIn();
            assertTrue(waitFor(() -> "播放地址错误".equals(dlnaHint())));
            // The renderer never received a URI.
            assertEquals("", tv.getUri());
        } finally {
            // Closing the sockets in finally releases the ports even when an assert fails.
            for (ServerSocket socket : taken) {
                socket.close();
            }
        }
    }
}
