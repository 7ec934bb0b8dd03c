/*
 * Checks the home grid against the test server: it loads a first page of 48 series, appends the
 * next page when the user scrolls to the end and releases, and keeps the stored list in the
 * server's order when the server is unreachable. startHome sets the home and grid fields that the
 * tests read, and waitForLoaded treats a set adapter with a stopped refresh spinner as loaded.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.brirenix.hanju.ui.activity.HanjuHomeActivity;
import com.ralmeza.common.config.AppConfig;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    private HanjuHomeActivity home;
    private RecyclerView grid;

    private void startHome() throws Exception {
        home = start(HanjuHomeActivity.class, null);
        grid = (RecyclerView) home.findViewById(R.id.recyclerview);
        waitForLoaded();
    }

    private void waitForLoaded() throws Exception {
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.refresh_layout);
        assertTrue(waitFor(() -> grid.getAdapter() != null && !refresh.isRefreshing()));
    }

    @Test
    public void homeGridShowsTheServersSeriesAndLoadsTheNextPageAtItsEnd() throws Exception {
        startHome();
        assertEquals(48, grid.getAdapter().getItemCount());
        List<String> names = texts(grid, R.id.name_tv);
        assertEquals("月光下的约定", names.get(0));
        assertEquals("汉江边的咖啡馆", names.get(1));

        // The user scrolls to the last series and lets go: the next page is appended.
        grid.scrollToPosition(47);
        texts(grid, R.id.name_tv);
        // setScrollState is private; going from dragging to idle is the release that ends a user
        // scroll.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(grid, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(grid, RecyclerView.SCROLL_STATE_IDLE);
        waitForLoaded();
        assertTrue(grid.getAdapter().getItemCount() > 48);
    }

    @Test
    public void withTheServerDownTheCachedListStaysShownInTheServersOrder() throws Exception {
        startHome();
        List<String> served = texts(grid, R.id.name_tv);
        // The base URL no longer points at the test server, so the second start can only show what
        // the first one stored.
        AppConfig.getInstance().setBaseUrl("http://127.0.0.1:9");
        startHome();
        assertEquals(48, grid.getAdapter().getItemCount());
        // Same names in the same order as when they were served.
        assertEquals(served, texts(grid, R.id.name_tv));
    }
}
