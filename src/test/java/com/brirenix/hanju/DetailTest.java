/*
 * Drives the series detail screen against the test server: opening it from the home grid, the
 * episode grid and its mark on the last played episode, and the paged comments tab. It also covers
 * a sid only the database knows, an empty detail answer, and resends while the server is down.
 * Each test opens HanjuDetailActivity through startDetail and finds the tab lists with tab. The
 * tests wait for adapters and counts because the server's answers arrive asynchronously.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.event.HanjuDetailSourceEvent;
import com.brirenix.hanju.event.UpdataDetailEvent;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.bean.SeriesCommentResult;
import com.brirenix.hanju.model.provider.HanjuDetailManager;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.brirenix.hanju.ui.fragments.DetailCommentFragment;
import com.brirenix.hanju.ui.fragments.DetailSeriesFragment;
import com.ralmeza.common.config.AppConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class DetailTest extends AppTestBase {

    private HanjuDetailActivity detail;
    private ViewPager pager;

    private void startDetail(Intent intent) {
        // Keeps the activity and its pager in fields for intro, highlighted and the tests, so it
        // must run before them.
        detail = start(HanjuDetailActivity.class, intent);
        pager = (ViewPager) detail.findViewById(R.id.detail_pager);
    }

    private String intro() {
        return ((TextView) detail.findViewById(R.id.detail_tv)).getText().toString();
    }

    /** Scrolls the list to its last row and lets go, as the user does at the end of a list. */
    private static void flingToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        texts(list, R.id.comment_tv);
        // RecyclerView has no public way to set its scroll state, so the private setScrollState
        // reports a drag followed by idle. Scroll listeners see this as a gesture ending at the
        // last row.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void tappingASeriesShowsItsIntroEpisodesAndCommentsAndTheEndOfTheCommentsLoadsMore() throws Exception {
        HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview);
        // The home grid fills from the server; its first row is series 3501.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        texts(grid, R.id.name_tv);
        grid.getChildAt(0).findViewById(R.id.item_ll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("3501", intent.getStringExtra("seriesId"));
        startDetail(intent);

        // Intro and header from the server, then the episode grid (16 episodes, 4 columns).
        final RecyclerView episodes = tab(detail, DetailSeriesFragment.class);
        assertTrue(waitFor(() -> episodes.getAdapter() != null));
        assertTrue(intro().startsWith("出身海边小镇的钢琴调音师"));
        assertEquals("月光下的约定", ((TextView) detail.findViewById(R.id.detail_name_tv)).getText().toString());
        assertEquals(16, episodes.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "2", "3", "4"), texts(episodes, R.id.selection_btn).subList(0, 4));

        // A tap on episode 3 starts the player with the sid and the serial number.
        episodes.getChildAt(2).findViewById(R.id.selection_btn).performClick();
        // Advances the main looper's clock by 300 ms so work the click posted with a delay runs
        // before the started activity is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoTestActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("3501", play.getStringExtra("sid"));
        // seriesNo is the episode's serial number: 3 for the button at index 2.
        assertEquals(3, play.getIntExtra("seriesNo", 0));

        // The comments tab loads its first page of 10 when shown; the end of the list loads the next
        // page each time (this series has 24 comments).
        pager.setCurrentItem(2);
        final RecyclerView comments = tab(detail, DetailCommentFragment.class);
        // Worked paging: 24 comments in pages of 10 give 10, then 20, then 24, the last page
        // adding only 4.
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 10));
        assertFalse(texts(comments, R.id.nick_name_tv).get(0).isEmpty());
        flingToEnd(comments);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 20));
        flingToEnd(comments);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 24));
    }

    /** The labels of the highlighted (last played) episode buttons. */
    private List<String> highlighted(RecyclerView episodes) {
        // A button counts as marked when its current text color equals selected_theme_color.
        int selected = detail.getResources().getColor(R.color.selected_theme_color);
        List<String> result = new ArrayList<>();
        texts(episodes, R.id.selection_btn);
        // Only laid-out child views are checked, so only visible episodes can be reported.
        for (int i = 0; i < episodes.getChildCount(); i++) {
            Button button = (Button) episodes.getChildAt(i).findViewById(R.id.selection_btn);
            if (button.getCurrentTextColor() == selected) {
                result.add(button.getText().toString());
            }
        }
        return result;
    }

    @Test
    public void aWeeklyShowHasTwoColumnsOfIssuesAndTheLastPlayedOneIsMarked() throws Exception {
        PlayHistoryView history = new PlayHistoryView();
        history.setSid("3563");
        history.setSeriesItemId(20160116);
        history.setLastPlayEndTime(1);
        // Saved before the screen opens, so the first bind of the grid already marks issue
        // 20160116.
        history.saveBySid();
        startDetail(new Intent().putExtra("seriesId", "3563"));
        final RecyclerView episodes = tab(detail, DetailSeriesFragment.class);
        assertTrue(waitFor(() -> episodes.getAdapter() != null));
        // The weekly show uses 2 columns, where 3501 used 4.
        assertEquals(2, ((GridLayoutManager) episodes.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("20160109期", "20160116期", "20160123期"),
                texts(episodes, R.id.selection_btn).subList(0, 3));
        assertEquals(Arrays.asList("20160116期"), highlighted(episodes));

        // The player wrote a newer episode to the history: the grid marks it.
        history.setSeriesItemId(20160123);
        // saveBySid replaces the same history row, now naming the later issue.
        history.saveBySid();
        // The event makes the open screen read the history again. highlighted is checked right
        // after the post, without a wait.
        EventBus.getDefault().post(new UpdataDetailEvent());
        assertEquals(Arrays.asList("20160123期"), highlighted(episodes));
    }

    /** Collects the server's answers that carry no series and the comment pages. */
    public static class Answers extends ArrayList<Object> {
        public void onEventMainThread(HanjuDetailSourceEvent event) {
            // Only detail answers without a series are kept. With the comment page, two entries
            // mean both answers for 9901 have arrived.
            if (event.series == null) {
                add(event);
            }
        }

        public void onEventMainThread(SeriesCommentResult result) {
            add(result);
        }
    }

    @Test
    public void anUnknownSidKeepsWhatTheDatabaseHas() throws Exception {
        SeriesView series = new SeriesView();
        series.setSid("9901");
        series.setName("只在本地");
        series.setIntro("本地简介");
        series.saveBySid();
        // The server knows no such series: its detail answer (no series) and its empty comments
        // page replace nothing.
        final Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        startDetail(new Intent().putExtra("seriesId", "9901"));
        pager.setCurrentItem(2);
        final RecyclerView comments = tab(detail, DetailCommentFragment.class);
        // Unregistering right after the wait keeps later posts from changing the list.
        assertTrue(waitFor(() -> answers.size() == 2));
        EventBus.getDefault().unregister(answers);
        assertEquals("本地简介", intro());
        assertEquals("只在本地", ((TextView) detail.findViewById(R.id.detail_name_tv)).getText().toString());
        assertEquals(0, comments.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyDetailAnswerLeavesTheNextCachedSeriesOpening() throws Exception {
        // The server answers a detail request with an empty body; its parse thread ends.
        Constructor<?> listener = Class.forName("com.brirenix.hanju.model.provider.DetailResponseListener")
                .getDeclaredConstructor(HanjuDetailManager.class);
        listener.setAccessible(true);
        ((Response.Listener) listener.newInstance(HanjuDetailManager.getInstance())).onResponse("");
        // Joins every running thread whose class is named DetailParseThread, so parsing the empty
        // body has ended before the screen opens.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("DetailParseThread")) {
                thread.join();
            }
        }
        // A series kept in the database still opens, and its episodes come from the server.
        SeriesView series = new SeriesView();
        series.setSid("3501");
        series.setName("月光下的约定");
        // Only the sid and name are saved locally; the 16 episodes must come from the server.
        series.saveBySid();
        startDetail(new Intent().putExtra("seriesId", "3501"));
        final RecyclerView episodes = tab(detail, DetailSeriesFragment.class);
        assertTrue(waitFor(() -> episodes.getAdapter() != null));
        assertEquals(16, episodes.getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownTheDetailRequestIsResentAFewTimesOnly() throws Exception {
        final List<String> sent = new ArrayList<>();
        final int[] failed = new int[1];
        // For detailV2 requests, every queued request counts as a send and every finished one as a
        // failure, since none can succeed with the base URL set below.
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (request.getUrl().contains("/api/series/detailV2")) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    sent.add(request.getUrl());
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    failed[0]++;
                }
            }
        });
        // Points every request at a local port, where the detail requests fail.
        AppConfig.getInstance().setBaseUrl("http://127.0.0.1:9");
        startDetail(new Intent().putExtra("seriesId", "3501"));
        // The first request and three resends, each failing; then nothing more is sent.
        assertTrue(waitFor(() -> failed[0] == 4));
        // Idling the main looper runs any resend still posted there, so a fifth send would show up
        // in sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, sent.size());
    }
}
