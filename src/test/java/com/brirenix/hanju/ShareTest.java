/*
 * Checks the player's share popup end to end. Episodes are fetched into the database first and the
 * player opens at episode 2. Each channel tap then requests a share link and starts the matching
 * app with that link. The Umeng analytics calls are replaced through a Robolectric shadow, so the
 * events land in a list the test can count. Share targets are registered with the package manager
 * before any tap, so share intents have an activity to resolve to. The failure test points the
 * base URL where the link request fails and expects a toast instead of a start.
 */
package com.brirenix.hanju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.PopupWindow;

import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.DetailFetcher;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.ralmeza.common.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ShareTest.RecordingMobclickAgent.class)
public class ShareTest extends AppTestBase {

    /**
     * Records the Umeng events instead of sending them: "id" or "id:type".
     */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        /**
         * Static and shared by every test of the class, so counts are taken only after clearing
         * it; synchronized so adds and reads from different threads do not interleave.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            events.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> params) {
            // Keeps only the type parameter, e.g. share_channel_count with type weixin becomes
            // "share_channel_count:weixin"; other parameters are dropped.
            events.add(eventId + (params.containsKey("type") ? ":" + params.get("type") : ""));
        }
    }

    private static final String SID = "3501";

    private Application app;
    private String pid;

    /**
     * Loads the series' episodes as the detail page does, then starts the player at episode 2.
     */
    private VideoTestActivity startPlayer() throws Exception {
        // Set here, so install, openSharePopup and shareTo work only after startPlayer has run.
        app = RuntimeEnvironment.getApplication();
        SeriesView series = new SeriesView();
        series.setSid(SID);
        DetailFetcher.requestDetail(series, 1);
        // Waits for the row of episode 2 in particular, because the player starts there and the
        // expected link needs its pid.
        assertTrue(waitFor(() -> DataSupport.where("sid = ? and serialNo = ?", SID, "2")
                .find(PlayItemView.class).size() > 0));
        pid = DataSupport.where("sid = ? and serialNo = ?", SID, "2").find(PlayItemView.class).get(0).getPid();
        Intent intent = new Intent(app, VideoTestActivity.class);
        intent.putExtra("sid", SID);
        // Episode 2, the one whose pid was read above.
        intent.putExtra("seriesNo", 2);
        return start(VideoTestActivity.class, intent);
    }

    /**
     * Taps the player's share button and returns the popup's content.
     */
    private View openSharePopup(VideoTestActivity player) {
        player.findViewById(R.id.small_video_layout_share_rl).performClick();
        // The latest popup the application saw; it must be showing right after the tap.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Lets the package's app take shares, as an installed WeChat, QQ or Weibo would.
     */
    private void install(String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        // addActivityIfNotPresent makes a repeated install of the same package harmless.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // A plain-text ACTION_SEND filter in the default category, so share intents for the
        // package resolve to this component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Taps one channel and returns the intent its SDK started once the link came.
     */
    private Intent shareTo(View popupContent, int channel) throws Exception {
        popupContent.findViewById(channel).performClick();
        // A one-slot array because the lambda cannot assign a local; the polled intent is taken
        // off the queue as it is read, so it is kept here.
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0];
    }

    @Test
    public void eachShareChannelHandsTheEpisodesLinkToItsApp() throws Exception {
        VideoTestActivity player = startPlayer();
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        // The expected link, e.g. the base URL followed by /share/3501/ and the episode's pid.
        String link = server.getBaseUrl() + "/share/" + SID + "/" + pid;
        String summary = app.getString(R.string.build_share_summary);
        // Cleared after startPlayer, so only the share taps are counted.
        RecordingMobclickAgent.events.clear();

        View popup = openSharePopup(player);
        // All five channels are wired before any tap.
        for (int id : new int[] {R.id.weixin_iv, R.id.wx_circle_iv, R.id.qq_iv, R.id.qq_zone_iv, R.id.weibo_iv}) {
            assertTrue(popup.findViewById(id).hasOnClickListeners());
        }

        Intent weixin = shareTo(popup, R.id.weixin_iv);
        assertEquals("com.tencent.mm", weixin.getPackage());
        // Scene 0 is the chat share; the moments share below uses scene 1 with the same title and
        // link.
        assertEquals(0, weixin.getIntExtra("scene", -1));
        assertEquals(summary, weixin.getStringExtra("title"));
        assertEquals(link, weixin.getStringExtra("webpageUrl"));
        assertTrue(weixin.getByteArrayExtra("thumbData").length > 0);

        Intent moments = shareTo(openSharePopup(player), R.id.wx_circle_iv);
        assertEquals(1, moments.getIntExtra("scene", -1));
        assertEquals(summary, moments.getStringExtra("title"));
        assertEquals(link, moments.getStringExtra("webpageUrl"));
        assertTrue(moments.getByteArrayExtra("thumbData").length > 0);

        Intent qq = shareTo(openSharePopup(player), R.id.qq_iv);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("qq", qq.getStringExtra("share_to"));
        assertEquals(summary, qq.getStringExtra("summary"));
        assertEquals(link, qq.getStringExtra("targetUrl"));
        // The image is the default share thumb string, not image bytes.
        assertEquals(app.getString(R.string.build_default_share_thumb), qq.getStringExtra("imageUrl"));

        Intent qzone = shareTo(openSharePopup(player), R.id.qq_zone_iv);
        assertEquals("qzone", qzone.getStringExtra("share_to"));
        assertEquals(summary, qzone.getStringExtra("summary"));
        assertEquals(link, qzone.getStringExtra("targetUrl"));
        // This channel takes its image as a list, here of one.
        assertEquals(1, qzone.getStringArrayListExtra("imageUrl").size());

        Intent weibo = shareTo(openSharePopup(player), R.id.weibo_iv);
        assertEquals("com.sina.weibo", weibo.getPackage());
        // The summary is followed directly by the link, with no separator.
        assertEquals(summary + link, weibo.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(weibo.getByteArrayExtra("imageData").length > 0);

        // Each share logs its channel under its own type plus two untyped counts, so five taps
        // give five of each.
        for (String channel : new String[] {"weixin", "moments", "qq", "qzone", "weibo"}) {
            assertTrue(channel, RecordingMobclickAgent.events.contains("share_channel_count:" + channel));
        }
        assertEquals(5, Collections.frequency(RecordingMobclickAgent.events, "share_series_count"));
        assertEquals(5, Collections.frequency(RecordingMobclickAgent.events, "share_wuliao_total_count"));
    }

    @Test
    public void aFailedLinkRequestShowsTheShareErrorAndStartsNoApp() throws Exception {
        VideoTestActivity player = startPlayer();
        install("com.tencent.mm");
        View popup = openSharePopup(player);
        // Set after the popup is open, so only the link request fails.
        AppConfig.getInstance().setBaseUrl("http://127.0.0.1:9");
        popup.findViewById(R.id.weixin_iv).performClick();
        String error = app.getString(R.string.share_error_text);
        assertTrue(waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        // No app was started after the failure.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
