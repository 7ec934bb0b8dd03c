/*
 * Drives the player screen end to end under Robolectric: a test opens the series detail screen,
 * registers 30-minute media info for that series' stored episodes, taps an episode button and then
 * starts the activity the tap asked for. It then hands the player's texture view a surface so the
 * player can begin. Every MediaPlayer created is captured into core through ShadowMediaPlayer's
 * create listener, and all playback assertions read it. Time moves only when the main looper
 * idles, so positions, hiding of controls and the end of the media all follow idle calls. Touch
 * helpers dispatch raw MotionEvents to the player view, and play history is read back from the
 * LitePal tables. The order matters: call openDetail before playable and tapEpisode, and call
 * start before any view helper.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirenix.hanju.media.SmallVideoView;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.view.ActionSheetDialog;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.brirenix.hanju.ui.fragments.DetailSeriesFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The player: VideoTestActivity started from the detail screen's episode tap, playing
 * the server stand-in's media; every medium is 30 min long.
 */
public class PlayerTest extends AppTestBase {

    /**
     * Milliseconds: 1,800,000 ms is 30:00, so half is 900000 (15:00) and a quarter is 450000
     * (07:30), as the seek assertions expect.
     */
    private static final int LENGTH = 1800000;

    /**
     * Kept so a test can pause, stop, restart and resume the detail screen after the player has
     * closed.
     */
    private ActivityController<HanjuDetailActivity> detailController;
    private HanjuDetailActivity detail;
    /**
     * Replaced by every call to start, so it always refers to the newest player activity.
     */
    private ActivityController<VideoTestActivity> controller;
    /**
     * Every view helper looks its id up inside this view, so those helpers fail before start has
     * run.
     */
    private SmallVideoView video;
    /** The player's current MediaPlayer. */
    private MediaPlayer core;

    @Before
    public void watchPlayers() {
        // Each MediaPlayer created overwrites core, so after a level switch or an episode change
        // core is the newest player; waitPlaying needs it to be non-null.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> core = player);
    }

    /**
     * Level 1 maps to video.mp4, level 2 to index.m3u8 and any other level to hd/index.m3u8. For
     * example, pid 3501_2 at level 2 gives the base URL plus /media/3501_2/index.m3u8.
     */
    private static String media(String pid, int level) {
        String dir = server.getBaseUrl() + "/media/" + pid;
        return dir + (level == 1 ? "/video.mp4" : level == 2 ? "/index.m3u8" : "/hd/index.m3u8");
    }

    /**
     * The host part: Robolectric's MediaPlayer plays only URLs it was given media info for, here
     * every level of every stored episode of sid, 30 min long.
     */
    private static void playable(String sid) {
        // Reads the items that are in the database at the time of the call, so it must run after
        // openDetail has stored them; items saved later get no media info.
        for (PlayItemView item : DataSupport.where("sid = ?", sid).find(PlayItemView.class)) {
            for (int level = 1; level <= 3; level++) {
                // The media info gives a duration of LENGTH and a preparation delay of 0, so
                // preparing finishes at once.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(item.getPid(), level)),
                        new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
            }
        }
    }

    /**
     * Found through the base class's tab helper; it can be null until the fragment is up, which is
     * why openDetail waits on it.
     */
    private RecyclerView episodes() {
        return tab(detail, DetailSeriesFragment.class);
    }

    private void openDetail(String sid) throws Exception {
        // The detail screen takes the series id from the "seriesId" extra. Waiting for the adapter
        // means the episode buttons exist before anything taps them.
        detailController = startController(HanjuDetailActivity.class, new Intent().putExtra("seriesId", sid));
        detail = detailController.get();
        assertTrue(waitFor(() -> episodes() != null && episodes().getAdapter() != null));
    }

    private TextView episodeButton(String label) {
        RecyclerView list = episodes();
        // Takes the child at the label's index among the selection_btn texts. An absent label
        // gives index -1, getChildAt returns null, and the test then fails with a
        // NullPointerException.
        return (TextView) list.getChildAt(texts(list, R.id.selection_btn).indexOf(label))
                .findViewById(R.id.selection_btn);
    }

    /** Taps the episode in the detail's episodes tab and starts the player as that tap asks. */
    private void tapEpisode(String label) throws Exception {
        episodeButton(label).performClick();
        // Runs 300 ms of main-looper work so that what the click posted has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // getNextStartedActivity also consumes the intent, so each tap starts exactly one player.
        start(shadowOf(detail).getNextStartedActivity());
    }

    private void start(Intent intent) {
        controller = startController(VideoTestActivity.class, intent);
        video = (SmallVideoView) controller.get().findViewById(R.id.video_test_video_view);
        // The host part: the texture view gets its surface.
        TextureView texture = (TextureView) video.findViewById(R.id.small_video_layout_texture_view);
        // Called by hand with a new SurfaceTexture and a 320 x 240 size, because no real surface
        // ever becomes available under Robolectric.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
    }

    private void waitPlaying() throws Exception {
        // Passes only once the newest captured player is prepared and started in the shadow's
        // sense; waitFor comes from the base class.
        assertTrue(waitFor(() -> core != null && shadowOf(core).isReallyPlaying()));
    }

    private static void idle(int seconds) {
        // Advances the looper clock and runs everything that is due; the shadow player's position
        // moves with it, so idle(301) adds about 301000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        video.findViewById(id).performClick();
    }

    private boolean shows(int id) {
        return video.findViewById(id).isShown();
    }

    private void touch(View view, int action, long downTime, long time, float x, float y) {
        // Coordinates are relative to the view and the meta state is 0; the event goes straight to
        // the view's dispatch, with no window involved.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    private void tap(View view, float x, float y) {
        // Down and up 50 ms apart at one point, which reads as a tap rather than a drag; it is
        // used on the seek bars and to close the settings panel.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, MotionEvent.ACTION_UP, t, t + 50, x, y);
    }

    private void doubleTap() {
        // Two taps 100 ms apart at (160, 235), the centre of the 320 x 470 player view.
        long t = SystemClock.uptimeMillis();
        touch(video, MotionEvent.ACTION_DOWN, t, t, 160, 235);
        touch(video, MotionEvent.ACTION_UP, t, t + 50, 160, 235);
        touch(video, MotionEvent.ACTION_DOWN, t + 100, t + 100, 160, 235);
        touch(video, MotionEvent.ACTION_UP, t + 100, t + 150, 160, 235);
    }

    private void swipe(float x0, float y0, float x1, float y1) {
        // Down, a move to the midpoint, a move to the end and then up, over 150 ms with one shared
        // downTime, so the gesture handler sees a single drag.
        long t = SystemClock.uptimeMillis();
        touch(video, MotionEvent.ACTION_DOWN, t, t, x0, y0);
        touch(video, MotionEvent.ACTION_MOVE, t, t + 50, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(video, MotionEvent.ACTION_MOVE, t, t + 100, x1, y1);
        touch(video, MotionEvent.ACTION_UP, t, t + 150, x1, y1);
    }

    private boolean isPlaying() {
        return shadowOf(core).isReallyPlaying();
    }

    private PlayHistoryView history(String sid, int serialNo) {
        List<PlayHistoryView> rows = DataSupport.where("sid = ? and seriesItemId = ?", sid,
                String.valueOf(serialNo)).find(PlayHistoryView.class);
        // Throws when no row was saved, so every assertion built on it also checks that a row
        // exists.
        return rows.get(0);
    }

    @Test
    public void tappedEpisodePlaysItsLevelAndResumesWhereItWasLeft() throws Exception {
        // The detail screen goes first, because playable only covers episodes that are already
        // stored.
        openDetail("3501");
        playable("3501");
        tapEpisode("2");
        // The loading hint names the episode before playback starts.
        assertEquals("即将播放第2集", text(R.id.small_video_layout_loading_hint_tv));
        waitPlaying();
        // The item was refreshed from the server: its 高清 level plays and the play is reported.
        assertEquals(DataSource.toDataSource(media("3501_2", 2)), shadowOf(core).getDataSource());
        assertEquals("高清", text(R.id.small_video_layout_video_type_tv));
        assertEquals("30:00", text(R.id.small_video_layout_video_length_tv));
        assertTrue(waitFor(() -> server.stats().contains(
                "sid=3501&pid=3501_2&src=youku&level=2&success=1")));
        assertFalse(shows(R.id.small_video_layout_loading_rl));

        // After 301 s watched the next episode follows: the left one is saved with its position
        // and, watched 300 s or more, goes on the pursuit tab.
        long before = System.currentTimeMillis();
        idle(301);
        click(R.id.small_video_layout_next_rl);
        assertEquals("即将播放第3集", text(R.id.small_video_layout_loading_hint_tv));
        PlayHistoryView left = history("3501", 2);
        // The tolerance of 1000 ms allows for the looper's step around the saved position.
        assertEquals(301000, left.getLastPlayTime(), 1000);
        assertTrue(left.getLastPlayEndTime() >= before
                && left.getLastPlayEndTime() <= System.currentTimeMillis());
        assertEquals(1, left.getPursuit());
        waitPlaying();
        assertEquals(DataSource.toDataSource(media("3501_3", 2)), shadowOf(core).getDataSource());

        // Back leaves the player; the episodes tab marks the last played episode.
        idle(10);
        click(R.id.small_video_layout_back_rl);
        assertTrue(controller.get().isFinishing());
        // The player is torn down before episode 3's row is read. Ten seconds watched gives a
        // saved 10000 ms, plus or minus 1000.
        controller.pause().stop().destroy();
        assertEquals(10000, history("3501", 3).getLastPlayTime(), 1000);
        int selected = detail.getResources().getColor(R.color.selected_theme_color);
        assertEquals(selected, episodeButton("3").getCurrentTextColor());
        assertNotEquals(selected, episodeButton("2").getCurrentTextColor());

        // Episode 2 again resumes where it was left.
        tapEpisode("2");
        waitPlaying();
        // The new player seeks to the stored 301000 ms instead of starting at 0.
        assertEquals(301000, core.getCurrentPosition(), 1000);

        // Back on the detail screen, the follow button shows the pursuit the player stored; a tap stops it.
        controller.pause().stop().destroy();
        // Restarting and resuming lets the detail screen reread the follow state from the
        // database.
        detailController.pause().stop().restart().resume();
        TextView pursuit = (TextView) detail.findViewById(R.id.detail_pursuit_tv);
        assertEquals("已追剧", pursuit.getText().toString());
        pursuit.performClick();
        assertEquals("追剧", pursuit.getText().toString());
        // Turning the follow off removes every play history row of the series, not only the flag.
        assertTrue(DataSupport.where("sid = ?", "3501").find(PlayHistoryView.class).isEmpty());
    }

    @Test
    public void controlsActOnThePlayback() throws Exception {
        openDetail("3501");
        playable("3501");
        tapEpisode("1");
        waitPlaying();
        // The player view is 320 x 470 here.

        // The button pauses; the seek bar taken to its middle seeks there, the labels follow.
        idle(60);
        // After 60 s of play the pause button stops the player and swaps the icon to the play
        // mipmap.
        click(R.id.small_video_layout_start_pause_rl);
        assertFalse(isPlaying());
        ImageView icon = (ImageView) video.findViewById(R.id.small_video_layout_start_pause_iv);
        assertEquals(R.mipmap.video_bottom_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SeekBar bar = (SeekBar) video.findViewById(R.id.small_video_layout_slider);
        // A tap at half the bar's width sets progress 50 of 100, which seeks to 900000 ms, shown
        // as 15:00.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        // idle(0) runs the posted seek without advancing the clock, so the position is exactly
        // half.
        idle(0);
        assertEquals(LENGTH / 2, core.getCurrentPosition());
        assertEquals(50, bar.getProgress());
        assertEquals("15:00", text(R.id.small_video_layout_current_progress_tv));
        assertEquals("30:00", text(R.id.small_video_layout_video_length_tv));

        // A drag back across a quarter of the width goes a quarter of the length back; a double
        // tap plays on.
        swipe(180, 235, 100, 235);
        idle(0);
        assertEquals(LENGTH / 4, core.getCurrentPosition());
        assertEquals("07:30", text(R.id.small_video_layout_current_progress_tv));
        doubleTap();
        assertTrue(isPlaying());
        assertEquals(R.mipmap.video_bottom_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Dragging up on the right half raises the volume, on the left half the brightness, by
        // the share of the height dragged (100 of 470: 21 %).
        AudioManager audio = (AudioManager) video.getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // This drag is on the right half (x 250) and moves up 100 of 470 px, about 21 %. With the
        // music stream's maximum of 15, seen below, the volume becomes 3.
        swipe(250, 300, 250, 200);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("21%", text(R.id.small_video_layout_sound_tv));
        swipe(100, 300, 100, 200);
        // The brightness ends at 0.71, which the settings bar shows as 71.
        assertEquals(0.71f, controller.get().getWindow().getAttributes().screenBrightness, 0.001f);

        // The settings panel shows both and sets the volume.
        click(R.id.small_video_layout_settings_rl);
        assertTrue(shows(R.id.small_video_settings_controller));
        SeekBar volumeBar = (SeekBar) video.findViewById(R.id.volume_seek_bar);
        assertEquals(21, volumeBar.getProgress());
        assertEquals(71, ((SeekBar) video.findViewById(R.id.brightness_seek_bar)).getProgress());
        // A tap at the bar's far right edge sets the full volume of 15.
        tap(volumeBar, volumeBar.getWidth(), volumeBar.getHeight() / 2f);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A tap in the centre of the player closes the settings panel.
        tap(video, 160, 235);
        assertFalse(shows(R.id.small_video_settings_controller));

        // Locked, the bars hide and a double tap does not pause; a tap shows only the lock.
        click(R.id.small_video_lock_iv);
        assertFalse(shows(R.id.small_video_bottom_controller));
        // After 5 s without a touch even the lock icon hides.
        idle(5);
        assertFalse(shows(R.id.small_video_lock_iv));
        // While locked, the double tap does not pause; it only brings the lock icon back, and the
        // top bar stays hidden.
        doubleTap();
        assertTrue(isPlaying());
        assertTrue(shows(R.id.small_video_lock_iv));
        assertFalse(shows(R.id.small_video_top_controller));
        click(R.id.small_video_lock_iv);
        assertTrue(shows(R.id.small_video_bottom_controller));
    }

    @Test
    public void levelPanelOffersTheSourcesLevelsAndSwitchesAtThePosition() throws Exception {
        openDetail("3501");
        playable("3501");
        tapEpisode("1");
        waitPlaying();
        idle(60);
        // The position is taken after 60 s so that the level switch must carry it over, within 1
        // s.
        int position = core.getCurrentPosition();
        click(R.id.small_video_layout_video_type_tv);
        assertTrue(shows(R.id.small_video_type_controller));
        // All three level options are shown, one for each level registered by playable.
        assertTrue(shows(R.id.video_type_tv1) && shows(R.id.video_type_tv2) && shows(R.id.video_type_tv3));
        // The third option selects level 1, the video.mp4 media.
        click(R.id.video_type_tv3);
        assertFalse(shows(R.id.small_video_type_controller));
        waitPlaying();
        assertEquals(DataSource.toDataSource(media("3501_1", 1)), shadowOf(core).getDataSource());
        assertEquals(position, core.getCurrentPosition(), 1000);
        assertEquals("标清", text(R.id.small_video_layout_video_type_tv));
        assertTrue(waitFor(() -> server.stats().contains(
                "sid=3501&pid=3501_1&src=youku&level=1&success=1")));
    }

    @Test
    public void episodePickerListsDatedIssuesWithTheNewBadge() throws Exception {
        openDetail("3563");
        playable("3563");
        List<PlayItemView> items = DataSupport.where("sid = ?", "3563").find(PlayItemView.class);
        // Picker labels are the serial number followed by "期"; the first stored item is expected
        // at the top.
        String first = items.get(0).getSerialNo() + "期";
        PlayItemView newest = items.get(items.size() - 1);
        // The newest issue came out an hour ago.
        ContentValues values = new ContentValues();
        // A publish time one hour before now is what makes this item get the new badge.
        values.put("publishTime", System.currentTimeMillis() - 3600000L);
        DataSupport.updateAll(PlayItemView.class, values, "pid = ?", newest.getPid());
        tapEpisode(first);
        waitPlaying();

        // Dated issues: one column of "期" numbers, the played one marked, the new one badged.
        click(R.id.small_video_layout_select_video_tv);
        assertTrue(shows(R.id.small_video_select_controller));
        RecyclerView grid = (RecyclerView) video.findViewById(R.id.video_select_recycler_view);
        // Dated issues are listed in a single column.
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> labels = texts(grid, R.id.video_download_number_tv);
        assertEquals(items.size(), labels.size());
        assertEquals(first, labels.get(0));
        assertEquals(newest.getSerialNo() + "期", labels.get(items.size() - 1));
        int last = items.size() - 1;
        // Only the last row, the newest issue, shows the badge.
        for (int i = 0; i < items.size(); i++) {
            View badge = grid.getChildAt(i).findViewById(R.id.video_download_new_iv);
            assertEquals(i == last, badge.getVisibility() == View.VISIBLE);
        }
        TextView firstLabel = (TextView) grid.getChildAt(0).findViewById(R.id.video_download_number_tv);
        assertEquals(detail.getResources().getColor(R.color.selected_theme_color),
                firstLabel.getCurrentTextColor());

        // Picking the new issue clears its badge and plays it; being the last, next keeps it and
        // once finished it is stored at 0 and nothing follows.
        grid.getChildAt(last).performClick();
        assertFalse(shows(R.id.small_video_select_controller));
        texts(grid, R.id.video_download_number_tv);
        assertEquals(View.GONE, grid.getChildAt(last).findViewById(R.id.video_download_new_iv).getVisibility());
        waitPlaying();
        DataSource newestMedia = DataSource.toDataSource(media(newest.getPid(), 2));
        assertEquals(newestMedia, shadowOf(core).getDataSource());
        // Next on the last issue keeps playing the same media instead of changing it.
        click(R.id.small_video_layout_next_rl);
        assertTrue(isPlaying());
        assertEquals(newestMedia, shadowOf(core).getDataSource());
        // Idling 1800 s plays the media to its end. The stored position then becomes 0 and
        // playback stops.
        idle(LENGTH / 1000);
        assertEquals(0, history("3563", newest.getSerialNo()).getLastPlayTime());
        assertFalse(isPlaying());
    }

    @Test
    public void errorLayerShowsWhyAnEpisodeCannotPlay() throws Exception {
        // Media the host cannot play: after the retries the error layer shows 10003; once it
        // can be played, the layer's replay plays it. No page script is cached yet to retry with.
        emptyScriptCache();
        openDetail("3501");
        tapEpisode("1");
        assertTrue(waitFor(() -> shows(R.id.small_video_layout_error_rl)));
        assertEquals("播放出错，错误码：10003", text(R.id.small_video_layout_error_info_tv));
        // The media info is registered only after the error has shown, so the replay is the first
        // attempt that can succeed.
        playable("3501");
        click(R.id.small_video_layout_replay_iv);
        waitPlaying();
        assertFalse(shows(R.id.small_video_layout_error_rl));
        controller.pause().stop().destroy();

        // A stored episode the server no longer knows: 10002; replay asks again, back leaves.
        PlayItemView gone = new PlayItemView();
        gone.setSid("3502");
        gone.setPid("3502_gone");
        gone.setSerialNo(1);
        gone.save();
        // The "sid" and "seriesNo" extras start the player on its own, without any episode tap.
        start(new Intent(detail, VideoTestActivity.class).putExtra("sid", "3502")
                .putExtra("seriesNo", 1));
        assertTrue(waitFor(() -> shows(R.id.small_video_layout_error_rl)));
        assertEquals("播放出错，错误码：10002", text(R.id.small_video_layout_error_info_tv));
        click(R.id.small_video_layout_replay_iv);
        // Replay shows the loading layer again before the second failure.
        assertTrue(shows(R.id.small_video_layout_loading_rl));
        assertTrue(waitFor(() -> shows(R.id.small_video_layout_error_rl)));
        click(R.id.small_video_layout_error_back_rl);
        assertTrue(controller.get().isFinishing());
    }

    /**
     * The DLNA device sheet reports whether each closing cancelled, closes on Back, and each
     * show enters as the first did.
     */
    @Test
    public void theDeviceSheetReportsEachClosingAndShowsAgainAsAtFirst() throws Exception {
        // A plain Activity, given the sheet's iOS7 style, is enough to host the dialog.
        Activity activity = start(Activity.class, null);
        activity.setTheme(com.brirenix.hanju.tv_library.R.style.ActionSheetStyleiOS7);
        List<String> events = new ArrayList<>();
        ActionSheetDialog.ActionSheetBuilder sheet = new ActionSheetDialog.ActionSheetBuilder(activity)
                .setTitle("选择设备").setCancelText("取消").setOtherButtons("TV").setCancelable(true)
                .setListener(new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onButtonClick(ActionSheetDialog dialog, int position) {
                        events.add("click " + position);
                    }

                    @Override
                    public void onDismiss(ActionSheetDialog dialog, boolean cancelled) {
                        events.add("dismiss " + cancelled);
                    }
                });
        int cancel = com.brirenix.hanju.tv_library.R.id.action_sheet_cancel_btn_id;
        sheet.show();
        // The sheet reuses this one dialog on every show; the later isShowing checks depend on
        // that.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id right after the cancel button's is the first other button. Its tap records
        // "dismiss false" before "click 0", as the event list shows.
        dialog.findViewById(cancel + 1).performClick();
        sheet.show();
        // The cancel button's parent is the panel that slides in, and the dim view fades in behind
        // it.
        View buttons = (View) dialog.findViewById(cancel).getParent();
        View dim = dialog.findViewById(com.brirenix.hanju.tv_library.R.id.action_sheet_bg_id);
        // On the second show, neither animation keeps its end state, so each show starts from the
        // same point as the first one.
        assertFalse(buttons.getAnimation().getFillAfter());
        assertFalse(dim.getAnimation().getFillAfter());
        dialog.findViewById(cancel).performClick();
        sheet.show();
        // Back closes the sheet and is reported as a cancellation, the last "dismiss true".
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        sheet.show();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("dismiss false", "click 0", "dismiss true", "dismiss true"), events);
    }
}
