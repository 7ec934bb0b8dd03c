/*
 * Exercises the database models directly under Robolectric, without AppTestBase. Series and
 * episodes are saved in bulk, overwritten by their sid or pid, and read back through
 * HanjuDetailManager. DbCleaner then removes series older than the last home refresh unless a play
 * history keeps them.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;

import com.brirenix.hanju.model.cache.DbCleaner;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.provider.HanjuDetailManager;
import com.brirenix.hanju.tv_library.AppPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    static SeriesView series(String sid, String name) {
        SeriesView s = new SeriesView();
        s.setSid(sid);
        s.setName(name);
        return s;
    }

    static PlayItemView item(String sid, String pid, int serialNo) {
        PlayItemView p = new PlayItemView();
        p.setSid(sid);
        p.setPid(pid);
        p.setSerialNo(serialNo);
        return p;
    }

    @Test
    public void seriesAndEpisodesAreSavedUpdatedFoundAndStaleOnesCleaned() throws Exception {
        HanjuDetailManager manager = HanjuDetailManager.getInstance();
        SeriesView.saveAllBySid(Arrays.asList(series("s1", "A"), series("s2", "B")));
        // saveBySid overwrites the row with the same sid instead of adding one, so s1 now reads
        // A2.
        series("s1", "A2").saveBySid();
        assertEquals("A2", manager.findSeries("s1").getName());
        assertEquals("B", manager.findSeries("s2").getName());

        PlayItemView.saveAllByPid(Arrays.asList(item("s1", "p1", 1), item("s1", "p2", 2), item("s2", "p3", 1)));
        // p2 keeps its row and gets serial 20, so s1 still has exactly two episodes.
        item("s1", "p2", 20).saveByPid();
        assertEquals(2, manager.findPlayItems("s1").size());
        assertEquals(20, manager.findPlayItems("s1").get(1).getSerialNo());

        // s2 is kept by its play history; s1 is older than the last home refresh and goes.
        PlayHistoryView history = new PlayHistoryView();
        history.setSid("s2");
        history.saveBySid();
        // A refresh time 1 s in the future makes every saved series older than the refresh.
        AppPreferences.putLong2("last_recommend_refresh", System.currentTimeMillis() + 1000);
        // The last clean was three days ago (3 × 24 × 3600 × 1000 ms), so the cleaner is due now.
        AppPreferences.putLong2("key_last_clear_db", System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        DbCleaner.clearOldDataIfDue();
        // Polls for s1 to disappear for at most 100 × 50 ms = 5 s; the asserts after the loop
        // decide the result.
        for (int i = 0; i < 100 && manager.findSeries("s1") != null; i++) {
            Thread.sleep(50);
        }
        assertNull(manager.findSeries("s1"));
        assertTrue(manager.findPlayItems("s1").isEmpty());
        assertNotNull(manager.findSeries("s2"));
        assertEquals(1, manager.findPlayItems("s2").size());
    }
}
