/*
 * Exercises the play record tab and the home screen's resume hint. History rows come from a real
 * viewing (the detail screen, then the player run for 30 s and destroyed) or from history(), which
 * saves them directly. The record tab shows one row per series, newest first, with its episode
 * reached and a day label; rows with pursuit 0 stay stored but aren't listed, and deleting a
 * series removes all its rows. The shadow player's create listener collects every player made, so
 * play() can wait for the newest to reach STARTED.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.db.bean.PlayItemSourceLevel;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.brirenix.hanju.ui.activity.VideoTestActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayHistoryTest extends AppTestBase {

    /**
     * 86,400,000 ms, used to place rows on the days before today.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Shadows of every player created, in creation order; the last is the newest.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The media of an episode's quality levels, known to the shadow media player as 30 min long. */
    private static List<DataSource> media(String sid, int serialNo) {
        List<DataSource> media = new ArrayList<>();
        // Where-clause arguments are strings, hence "" + serialNo; get(0) throws if the episode
        // was never stored.
        PlayItemView episode = DataSupport.where("sid = ? and serialNo = ?", sid, "" + serialNo)
                .find(PlayItemView.class).get(0);
        // Every level gets 1,800,000 ms of media info, so whichever level the player chooses can
        // prepare and play.
        for (PlayItemSourceLevel level : episode.getSource(0).getLevels()) {
            DataSource source = DataSource.toDataSource(level.getPlayUrl());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1800000, 0));
            media.add(source);
        }
        return media;
    }

    /** Starts the player with the intent and waits until its media plays; the caller leaves it. */
    private ActivityController<VideoTestActivity> play(Intent intent) throws Exception {
        // Set on each call, replacing any earlier listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Only a player created after this point can satisfy the wait.
        int before = players.size();
        ActivityController<VideoTestActivity> player = startController(VideoTestActivity.class, intent);
        assertTrue(waitFor(() -> players.size() > before
                && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED));
        return player;
    }

    /** Stores a history row as the player or the detail screen's pursuit would. */
    private static void history(String sid, String name, int serialNo, int pursuit, long endTime) {
        PlayHistoryView row = new PlayHistoryView();
        row.setSid(sid);
        row.setName(name);
        row.setThumb(server.getBaseUrl() + "/img/s_" + sid + ".png");
        // Every row claims 16 episodes, which the record text "共16集" reflects.
        row.setCount(16);
        row.setSeriesItemId(serialNo);
        row.setLastPlayEndTime(endTime);
        // 1 lists the series on the record tab, 0 keeps it stored but unlisted.
        row.setPursuit(pursuit);
        row.save();
    }

    private HanjuHomeActivity home() {
        return startController(HanjuHomeActivity.class, null).get();
    }

    private static RecyclerView recordTab(Activity home) {
        home.findViewById(R.id.tab_record).performClick();
        return (RecyclerView) home.findViewById(R.id.record_rv);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aWatchedSeriesIsOnThePlayRecordTabAndInTheResumeHintAndBothPlayItOn() throws Exception {
        ActivityController<HanjuHomeActivity> home = startController(HanjuHomeActivity.class, null);
        // Home is stopped here so that restart().resume() later makes it read the new history.
        home.pause().stop();
        // The user opens a series, pursues it and watches its second episode for 30 s.
        ActivityController<HanjuDetailActivity> detail = Robolectric.buildActivity(HanjuDetailActivity.class,
                new Intent().putExtra("seriesId", "3501")).setup();
        assertTrue(waitFor(() -> "月光下的约定".equals(text(detail.get(), R.id.detail_name_tv))
                && DataSupport.where("sid = ?", "3501").find(PlayItemView.class).size() == 16));
        detail.get().findViewById(R.id.detail_pursuit_tv).performClick();
        List<DataSource> episode2 = media("3501", 2);
        ActivityController<VideoTestActivity> player = play(new Intent().putExtra("sid", "3501").putExtra("seriesNo", 2));
        // 30 s of looper time is the viewing recorded as the episode's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Destroying the player and detail before home returns lets the viewing be stored first.
        player.pause().stop().destroy();
        detail.pause().stop().destroy();

        home.restart().resume();
        RecyclerView list = recordTab(home.get());
        assertEquals(Arrays.asList("月光下的约定"), texts(list, R.id.name_tv));
        assertEquals(Arrays.asList("看至2集 | 共16集"), texts(list, R.id.record_tv));
        // A row ending today is labelled 今天.
        assertEquals(Arrays.asList("今天"), texts(list, R.id.time_tv));
        assertEquals(View.GONE, home.get().findViewById(R.id.no_series_iv).getVisibility());

        // Continue plays episode 2 on from where it was left.
        list.getChildAt(0).findViewById(R.id.continue_rl).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(VideoTestActivity.class.getName(), next.getComponent().getClassName());
        player = play(next);
        ShadowMediaPlayer resumed = players.get(players.size() - 1);
        assertTrue(episode2.contains(resumed.getDataSource()));
        // Playback resumes at the 30 s reached, not from the start.
        assertTrue(resumed.getCurrentPositionRaw() >= 30000);
        player.pause().stop().destroy();

        // Started again, the home screen offers to go on with it.
        HanjuHomeActivity again = home();
        View hint = again.findViewById(R.id.history_rl);
        assertTrue(waitFor(() -> hint.getVisibility() == View.VISIBLE));
        assertEquals("继续观看月光下的约定第2集", text(again, R.id.history_info));
        hint.performClick();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(VideoTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3501", next.getStringExtra("sid"));
        assertEquals(2, next.getIntExtra("seriesNo", 0));
        // The hint hides as soon as it is tapped.
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void selectedRecordsAreDeletedWithAllTheirRowsAndARowTapOpensItsSeries() throws Exception {
        long now = System.currentTimeMillis();
        // Worked days: 3502 ends 2 days and 1 s ago (前天), 3503 1 day and 1 s ago (昨天), 3504's
        // newest row now (今天, episode 2), and 3505 has pursuit 0 so it isn't listed.
        history("3502", "汉江边的咖啡馆", 3, 1, now - 2 * DAY - 1000);
        history("3503", "第九个夏天", 5, 1, now - DAY - 1000);
        history("3504", "我的律师男友", 1, 1, now - 3 * DAY);
        history("3504", "我的律师男友", 2, 1, now);
        history("3505", "雨季恋人", 1, 0, now);
        HanjuHomeActivity home = home();
        RecyclerView list = recordTab(home);
        assertEquals(Arrays.asList("我的律师男友", "第九个夏天", "汉江边的咖啡馆"), texts(list, R.id.name_tv));
        assertEquals(Arrays.asList("今天", "昨天", "前天"), texts(list, R.id.time_tv));
        assertEquals("看至2集 | 共16集", texts(list, R.id.record_tv).get(0));

        // Outside edit mode a row tap opens the series' detail screen.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(HanjuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3504", detail.getStringExtra("seriesId"));

        // Edit: one row selected and deleted.
        View delete = home.findViewById(R.id.delete_btn);
        home.findViewById(R.id.top_edit_tv).performClick();
        assertEquals("取消", text(home, R.id.top_edit_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit_rl).getVisibility());
        assertFalse(delete.isEnabled());
        texts(list, R.id.name_tv);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.select_iv).getVisibility());
        list.getChildAt(1).performClick();
        // In edit mode a tap selects the row instead of opening anything.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("删除(1)", text(home, R.id.delete_btn));
        assertTrue(delete.isEnabled());
        delete.performClick();
        // Every stored row of the deleted series is gone.
        assertTrue(DataSupport.where("sid = ?", "3503").find(PlayHistoryView.class).isEmpty());
        assertEquals(Arrays.asList("我的律师男友", "汉江边的咖啡馆"), texts(list, R.id.name_tv));
        // Deleting leaves edit mode.
        assertEquals("编辑", text(home, R.id.top_edit_tv));
        assertEquals(View.GONE, home.findViewById(R.id.edit_rl).getVisibility());

        // Edit: all selected and deleted; the series never pursued keeps its row.
        home.findViewById(R.id.top_edit_tv).performClick();
        // Select-all counts only listed series, so 3505 isn't included.
        home.findViewById(R.id.all_select_btn).performClick();
        assertEquals("删除(2)", text(home, R.id.delete_btn));
        delete.performClick();
        List<PlayHistoryView> left = DataSupport.findAll(PlayHistoryView.class);
        assertEquals(1, left.size());
        // The unpursued series keeps its row because it was never listed.
        assertEquals("3505", left.get(0).getSid());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_series_iv).getVisibility());
    }

    @Test
    public void theRecordTabTakesTheServersEpisodeCountAndFollowsThePursuitToggledOnTheDetailScreen() throws Exception {
        SeriesView series = new SeriesView();
        series.setSid("3501");
        series.setName("月光下的约定");
        series.setCount(10);
        // The stored series says 10 episodes, and updateAll below sets the history rows to 10 as
        // well.
        series.saveBySid();
        long now = System.currentTimeMillis();
        history("3501", "月光下的约定", 1, 1, now - 1000);
        history("3501", "月光下的约定", 3, 1, now);
        ContentValues count = new ContentValues();
        count.put("count", 10);
        DataSupport.updateAll(PlayHistoryView.class, count, "sid = ?", "3501");
        RecyclerView list = recordTab(home());
        // The refresh from /api/series/detailV2 brings the count to 16 and keeps the episode reached.
        waitFor(() -> texts(list, R.id.record_tv).equals(Arrays.asList("看至3集 | 共16集")));
        assertEquals(Arrays.asList("看至3集 | 共16集"), texts(list, R.id.record_tv));

        // The detail screen shows the series as pursued from its stored history.
        HanjuDetailActivity detail = startController(HanjuDetailActivity.class, new Intent().putExtra("seriesId", "3501")).get();
        assertEquals("已追剧", text(detail, R.id.detail_pursuit_tv));
        assertTrue(waitFor(() -> "月光下的约定".equals(text(detail, R.id.detail_name_tv))));
        detail.findViewById(R.id.detail_pursuit_tv).performClick();
        assertEquals("追剧", text(detail, R.id.detail_pursuit_tv));
        // Toggling pursuit off on the detail screen empties the record tab at once.
        assertEquals(0, list.getAdapter().getItemCount());

        // Watched too briefly to be pursued, the series is pursued from its detail screen.
        history("3501", "月光下的约定", 3, 0, now);
        detail.findViewById(R.id.detail_pursuit_tv).performClick();
        assertEquals("已追剧", text(detail, R.id.detail_pursuit_tv));
        // Toggling pursuit on lists the series again.
        assertEquals(Arrays.asList("月光下的约定"), texts(list, R.id.name_tv));
    }

    @Test
    public void theResumeHintOffersTheNewestPursuedSeriesHidesAfterFiveSecondsOrOnCloseAndCanOpenItsPage()
            throws Exception {
        long now = System.currentTimeMillis();
        history("3502", "汉江边的咖啡馆", 3, 1, now - 1000);
        // 3503 ends later, so the hint offers it over 3502.
        history("3503", "第九个夏天", 5, 1, now);
        for (int serialNo = 4; serialNo <= 6; serialNo++) {
            PlayItemView episode = new PlayItemView();
            episode.setSid("3503");
            episode.setPid("3503_" + serialNo);
            episode.setSerialNo(serialNo);
            // Each episode's only source is a page on the test server, used when playing on page.
            episode.setSources("[{\"src\":\"youku\",\"type\":0,\"page\":\"" + server.getBaseUrl()
                    + "/page/3503_" + serialNo + ".html\"}]");
            episode.saveByPid();
        }
        // The server config, fetched within the hour, said play on page.
        AppPreferences.putBoolean2("config_play_on_page", true);
        AppPreferences.putLong2("last_request_config_success_time", System.currentTimeMillis());
        HanjuHomeActivity home = home();
        View hint = home.findViewById(R.id.history_rl);
        assertTrue(waitFor(() -> hint.getVisibility() == View.VISIBLE));
        assertEquals("继续观看第九个夏天第5集", text(home, R.id.history_info));
        hint.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        // Playing on page, the hint opens the episode's page with ACTION_VIEW rather than the
        // player.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.getBaseUrl() + "/page/3503_5.html", page.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // At 4 s the hint still shows; one more second hides it, so it stays up for 5 s.
        assertEquals(View.VISIBLE, hint.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, hint.getVisibility());
        // Playing on page, the record tab has no continue button.
        RecyclerView list = recordTab(home);
        texts(list, R.id.name_tv);
        // Playing on page hides the row's continue button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.continue_rl).getVisibility());

        HanjuHomeActivity again = home();
        View hint2 = again.findViewById(R.id.history_rl);
        assertTrue(waitFor(() -> hint2.getVisibility() == View.VISIBLE));
        again.findViewById(R.id.history_cancel).performClick();
        // The close button hides the hint at once.
        assertEquals(View.GONE, hint2.getVisibility());
    }
}
