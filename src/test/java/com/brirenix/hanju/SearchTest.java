/*
 * Drives the search flow through the UI under Robolectric. The home search bar opens the search
 * screen. Typed text, hot words, tips and history rows each start the result screen with a
 * search_word extra, and a result row opens the detail screen. The helpers chain in that order:
 * openSearch waits for the hot words and the script, searchFromKeyboard returns the result screen
 * that was started, openResult waits for the detail start, and episodes waits for the episode list
 * to reach its count. Results posted on EventBus are caught with a Probe.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brirenix.hanju.event.SearchWordEvent;
import com.brirenix.hanju.model.cache.SearchHistory;
import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.model.provider.HanjuDetailManager;
import com.brirenix.hanju.tv_library.dialog.LoadingDialog;
import com.brirenix.hanju.tv_library.view.FlowLayout;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;
import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.brirenix.hanju.ui.activity.SearchActivity;
import com.brirenix.hanju.ui.activity.SearchResultActivity;
import com.brirenix.hanju.ui.fragments.DetailSeriesFragment;
import com.ralmeza.common.loading.ProgressBarCircularIndeterminate;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asynchronous work is polled with waitFor, whose boolean is asserted, instead of sleeping for a
 * fixed time, so a slow answer only delays a test and never makes it pass early.
 */
public class SearchTest extends AppTestBase {

    /** Collects the own searches' results as they are posted. */
    public static class Probe {
        /**
         * Kept in arrival order, repeats included; the black-word test reads it only after
         * unregistering the probe.
         */
        final List<RalmezaSearchVideoResult> results = new ArrayList<>();

        /**
         * EventBus picks this method by its name and parameter type, so only
         * RalmezaSearchVideoResult posts reach it.
         */
        public void onEvent(RalmezaSearchVideoResult result) {
            results.add(result);
        }
    }

    /**
     * A fresh process each time: the search script cached on storage and in ServerUrls names the
     * server of the run that fetched it, and the history list is held statically.
     */
    @Before
    public void forgetEarlierRuns() throws Exception {
        emptyScriptCache();
        SearchHistory.clearHistory();
    }

    /** Home, then its search bar: waits for the server's hot words and the search script. */
    private SearchActivity openSearch() throws Exception {
        HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        home.findViewById(R.id.search_rl).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the search screen is
        // built from exactly what the home click sent.
        SearchActivity search = start(SearchActivity.class, shadowOf(home).getNextStartedActivity());
        final FlowLayout hotWords = (FlowLayout) search.findViewById(R.id.flowlayout);
        // Fails here, not in a later search, if either the server's hot words or search.js never
        // arrive.
        assertTrue(waitFor(() -> hotWords.getChildCount() > 0));
        assertTrue(waitFor(() -> new File(StoragePaths.versionDir, "search.js").exists()));
        return search;
    }

    /** The result screen the activity started. */
    private SearchResultActivity resultScreen(ShadowActivity starter) {
        // Takes the starter's next recorded start; a second call without a new start gets a later
        // intent or null.
        return start(SearchResultActivity.class, starter.getNextStartedActivity());
    }

    /** The word typed and sent with the keyboard's search key. */
    private SearchResultActivity searchFromKeyboard(SearchActivity search, String word) {
        EditText edit = (EditText) search.findViewById(R.id.search_et);
        edit.setText(word);
        // Sends the editor action directly, as the soft keyboard's search key would, with no key
        // event involved.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return resultScreen(shadowOf(search));
    }

    /** Types the text a moment after the last change, as a person does. */
    private static void type(EditText edit, String text) throws Exception {
        // Captured once so the lambda measures the gap from a fixed moment.
        final long start = System.currentTimeMillis();
        // The result is not checked: the text is set after the wait either way.
        waitFor(() -> System.currentTimeMillis() - start > 30);
        // Replaces the whole text, so each call is one change; "恋" then "恋人" are two changes more
        // than 30 ms apart.
        edit.setText(text);
    }

    /** The keywords of the history rows (the last row is the clear row). */
    private static List<String> history(SearchActivity search) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.history_recyclerview);
        List<String> names = texts(list, R.id.name);
        // Drops the trailing clear row, e.g. rows [七, 二, clear] give [七, 二]; with no rows there is
        // nothing to drop and the empty list is returned as it is.
        return names.isEmpty() ? names : names.subList(0, names.size() - 1);
    }

    private static View row(RecyclerView list, String name) {
        // Called for its effect on the list before the children are read; the names it returns are
        // not used.
        texts(list, R.id.name);
        // Only attached children are searched, so a row outside the laid-out list is not found;
        // when names repeat the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (name.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing name instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /** Taps a result; waits until its series is saved and the detail screen starts. */
    private HanjuDetailActivity openResult(SearchResultActivity result, String name) throws Exception {
        RecyclerView list = (RecyclerView) result.findViewById(R.id.search_result_recyclerview);
        row(list, name).performClick();
        final ShadowActivity shadow = shadowOf(result);
        // Peeks rather than takes, so the intent is still queued for getNextStartedActivity below.
        assertTrue(waitFor(() -> shadow.peekNextStartedActivity() != null));
        // The latest dialog shown during the tap is closed again by the time the detail start is
        // recorded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return start(HanjuDetailActivity.class, shadow.getNextStartedActivity());
    }

    /** The episode buttons of the detail screen, once count of them show. */
    private static List<String> episodes(HanjuDetailActivity detail, final int count) throws Exception {
        final RecyclerView episodes = tab(detail, DetailSeriesFragment.class);
        // Waits for the exact count, so a list still filling, e.g. 5 of 12, keeps the wait going;
        // texts then reads the button labels, the first being "1".
        assertTrue(waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == count));
        return texts(episodes, R.id.selection_btn);
    }

    /**
     * One search screen is taken through hot words, tips, history and cancel in sequence, each
     * step taking its own started intent off the queue.
     */
    @Test
    public void searchScreenShowsHotWordsTipsThatFollowTheTextAndAKeptHistory() throws Exception {
        SearchActivity search = openSearch();
        FlowLayout hotWords = (FlowLayout) search.findViewById(R.id.flowlayout);
        // The server's first hot word leads, and eight are shown in all.
        assertEquals("月光下的约定", ((TextView) hotWords.getChildAt(0)).getText().toString());
        assertEquals(8, hotWords.getChildCount());

        // Tips: each change asks for the text typed.
        final EditText edit = (EditText) search.findViewById(R.id.search_et);
        final RecyclerView tips = (RecyclerView) search.findViewById(R.id.search_tip_recyclerview);
        // Set at once, then changed after the typing pause; the wait below holds until the tips
        // for "恋人" arrive, four of them.
        edit.setText("恋");
        type(edit, "恋人");
        assertTrue(waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getItemCount() == 4));
        assertEquals(Arrays.asList("雨季恋人", "月光恋人", "咖啡王子的恋人", "恋人便利店"), texts(tips, R.id.name));
        // Back first closes the tips; typing on brings them back.
        search.onBackPressed();
        // Back is taken by the tips: they hide and the screen does not finish.
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(search.isFinishing());
        type(edit, "恋人便");
        // "恋人便" narrows the four tips to the one that contains it.
        assertTrue(waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getItemCount() == 1));
        // Picking a tip searches its word.
        row(tips, "恋人便利店").performClick();
        // Each getNextStartedActivity takes one recorded start off the queue, so every tap is
        // checked on its own.
        assertEquals("恋人便利店", shadowOf(search).getNextStartedActivity().getStringExtra("search_word"));
        // A hot word too.
        hotWords.getChildAt(1).performClick();
        assertEquals("时间旅行的她", shadowOf(search).getNextStartedActivity().getStringExtra("search_word"));

        // Each searched word joins the history, newest first, at most 6; a repeated word moves up.
        for (String word : new String[]{"一", "二", "三", "四", "五", "六", "二", "七"}) {
            // Posting SearchWordEvent fills the history as a search does, without starting result
            // screens. With a limit of 6: after 六 the list is 六五四三二一; 二 moves to the top, giving
            // 二六五四三一; 七 enters and 一 falls off, giving 七二六五四三.
            EventBus.getDefault().post(new SearchWordEvent(word));
        }
        // After the searches the text box is empty.
        assertEquals("", edit.getText().toString());
        assertEquals(Arrays.asList("七", "二", "六", "五", "四", "三"), history(search));
        // A history row searches its word; its cross deletes it; the last row clears all.
        RecyclerView list = (RecyclerView) search.findViewById(R.id.history_recyclerview);
        // Rows are found by name, so positions that shift after deletes do not matter.
        row(list, "六").performClick();
        assertEquals("六", shadowOf(search).getNextStartedActivity().getStringExtra("search_word"));
        // The cross sits inside the row; it removes only that word and keeps the order of the
        // rest.
        row(list, "六").findViewById(R.id.delete_rl).performClick();
        assertEquals(Arrays.asList("七", "二", "五", "四", "三"), history(search));
        // The clear row is the last child; clearing empties the adapter, clear row included, and
        // the stored history too.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.clear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(SearchHistory.getHistory().isEmpty());

        // With nothing typed the search button reads cancel and closes the screen.
        TextView button = (TextView) search.findViewById(R.id.search_tv);
        // With the box empty, the button shows the cancel label instead of searching.
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
        // Cancel starts nothing; every earlier start was already taken off the queue.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /**
     * One keyboard search merges its sources into one list, and a Youku row opens on its saved
     * episodes.
     */
    @Test
    public void aKeyboardSearchMergesTheThreeSourcesAndAYoukuResultOpensWithItsEpisodes() throws Exception {
        SearchActivity search = openSearch();
        // Padded with spaces: the word is trimmed before it is searched and kept, so the history
        // holds "恋人".
        SearchResultActivity result = searchFromKeyboard(search, " 恋人 ");
        assertEquals(Arrays.asList("恋人"), history(search));
        final RecyclerView list = (RecyclerView) result.findViewById(R.id.search_result_recyclerview);
        // The app's own series first, then the outside video search's, then Youku's.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals(Arrays.asList("雨季恋人", "月光恋人", "咖啡王子的恋人", "恋人便利店"), texts(list, R.id.name));
        // Ranks follow the merged source order and are not sorted: 8.2, 7.6, 7.9, 7.5.
        assertEquals(Arrays.asList("8.2", "7.6", "7.9", "7.5"), texts(list, R.id.rank));
        assertEquals("12集 全", texts(list, R.id.state).get(3));

        // A Youku result is saved with its episodes and opens on them.
        HanjuDetailActivity detail = openResult(result, "恋人便利店");
        // The detail screen gets the saved series' id under the seriesId extra.
        assertEquals("youku_search_yk5202", detail.getIntent().getStringExtra("seriesId"));
        // The 12 play items are already in the database when the detail screen opens, since
        // openResult waits for the start only after the save.
        assertEquals(12, HanjuDetailManager.getInstance().findPlayItems("youku_search_yk5202").size());
        assertEquals("1", episodes(detail, 12).get(0));
        assertEquals("恋人便利店", ((TextView) detail.findViewById(R.id.detail_name_tv)).getText().toString());
    }

    /**
     * Series from the other searches load their details through their own fetchers when the detail
     * screen opens.
     */
    @Test
    public void searchSeriesDetailsLoadThroughTheirFetchers() throws Exception {
        SearchActivity search = openSearch();
        SearchResultActivity result = searchFromKeyboard(search, "检察官");
        final RecyclerView list = (RecyclerView) result.findViewById(R.id.search_result_recyclerview);
        // This word gives three rows.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));

        // The outside video search's result: its episodes come from its detail page.
        HanjuDetailActivity detail = openResult(result, "检察官的女儿");
        // Its 20 episodes reach the screen and the database under its saved id.
        assertEquals(20, episodes(detail, 20).size());
        assertEquals(20, HanjuDetailManager.getInstance().findPlayItems("baidu_search_bd4102").size());

        // A Youku series kept without episodes: its show page gives the first one and the intro.
        SeriesView kept = new SeriesView();
        kept.setSid("youku_search_yk5201");
        kept.setName("雨中的检察官");
        kept.setIntro("");
        kept.saveBySid();
        Intent intent = new Intent().putExtra("seriesId", "youku_search_yk5201");
        // Started directly with the id rather than from a result row.
        detail = start(HanjuDetailActivity.class, intent);
        // Only one button: the show page gives just the first episode.
        assertEquals(Arrays.asList("1"), episodes(detail, 1));
        PlayItemView first = HanjuDetailManager.getInstance().findFirstPlayItem("youku_search_yk5201");
        // The first episode's sources include the show page's file name.
        assertTrue(first.getSources().contains("id_vyk5201_1.html"));
        assertEquals("只在雨天出现的连环案件，让一位固执的检察官寝食难安。",
                ((TextView) detail.findViewById(R.id.detail_tv)).getText().toString());
    }

    @Test
    public void oneHardwareEnterSearchesOnce() throws Exception {
        SearchActivity search = openSearch();
        EditText edit = (EditText) search.findViewById(R.id.search_et);
        edit.setText("恋人");
        // A hardware Enter arrives as a down and then an up; the pair must start exactly one
        // search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("恋人", shadowOf(search).getNextStartedActivity().getStringExtra("search_word"));
        // Null shows the up event started nothing more.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aBlackWordGivesTheCensoredResult() throws Exception {
        SearchActivity search = openSearch();
        Probe probe = new Probe();
        // Registered only around the search, so the result must be posted during
        // searchFromKeyboard itself; a later answer would not be counted.
        EventBus.getDefault().register(probe);
        SearchResultActivity result = searchFromKeyboard(search, "违禁影片");
        EventBus.getDefault().unregister(probe);
        // Answered at once from the server's black words, with nothing sent.
        assertEquals(1, probe.results.size());
        // A censored flag of 1, and no rows below.
        assertEquals(1, probe.results.get(0).getCensored());
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.search_result_recyclerview)).getAdapter().getItemCount());
        // A blocked word still joins the history.
        assertEquals(Arrays.asList("违禁影片"), history(search));
    }

    /** The search's loading spinner has its layout's colour again once disabled and enabled. */
    @Test
    public void theLoadingSpinnerKeepsItsColourWhenEnabledAgain() throws Exception {
        Activity activity = start(Activity.class, null);
        LoadingDialog dialog = new LoadingDialog.Builder(activity).create();
        // The dialog's content frame holds its layout, and the layout's first child is the
        // spinner.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ProgressBarCircularIndeterminate spinner = (ProgressBarCircularIndeterminate) layout.getChildAt(0);
        // Reads the spinner's private color field by reflection.
        Field color = ProgressBarCircularIndeterminate.class.getDeclaredField("color");
        color.setAccessible(true);
        // Disabling and then enabling must leave the field at the tip_dialog_button_text resource
        // colour.
        spinner.setEnabled(false);
        spinner.setEnabled(true);
        assertEquals(activity.getResources().getColor(R.color.tip_dialog_button_text), color.getInt(spinner));
    }
}
