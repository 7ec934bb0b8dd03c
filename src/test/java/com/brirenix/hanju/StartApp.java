/*
 * Launches the app under Robolectric on a host set up for playing and downloading. It waits for
 * the home grid, prints the grid's series names and renders the window to a PNG. A DLNA media
 * renderer runs only when the multicast route goes through loopback, and it is stopped at the end.
 * Storage, wifi and media durations are set before the home activity starts, so it sees them from
 * its first call.
 */
package com.brirenix.hanju;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirenix.hanju.ui.activity.HanjuHomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import standin.MediaRendererStandIn;

/**
 * The start: the server and TV stand-ins on this machine, the app launched on them as Robolectric
 * hosts it, the home grid printed and drawn to target/home.png. Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The TV stand-in announces itself over SSDP multicast: only where that stays on this
        // machine's loopback (see the README).
        String route = new String(new ProcessBuilder("ip", "route", "get", "239.255.255.250").start()
                .getInputStream().readAllBytes());
        // Asks the kernel which device the SSDP multicast group would leave by; only a route on lo
        // creates the renderer, otherwise tv stays null and every later use is skipped.
        MediaRendererStandIn tv = route.contains(" dev lo ") ? new MediaRendererStandIn("Stand-in TV") : null;
        // If start returns false, no announcement line is printed, but the renderer is still
        // stopped at the end.
        if (tv != null && tv.start()) {
            System.out.println("DLNA renderer stand-in announced: Stand-in TV");
        }
        // The host's part for playing and downloading from here: storage mounted with room, a wifi
        // connection, and the media player knowing the stand-in's media (90 s each).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block size, total and available blocks are all 200000, so space checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every data source reports a 90000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
        final HanjuHomeActivity home = start(HanjuHomeActivity.class, null);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview);
        // The result is not checked, so the print runs even if the grid never filled; the wait
        // also needs the refresh to stop, so the grid is final.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && !((android.support.v4.widget.SwipeRefreshLayout) home.findViewById(R.id.refresh_layout)).isRefreshing());
        System.out.println("Home grid (" + grid.getAdapter().getItemCount() + " series from " + server.getBaseUrl() + "):");
        View root = home.getWindow().getDecorView();
        for (String name : texts(grid, R.id.name_tv)) {
            System.out.println("  " + name);
        }
        // Measured and laid out at exactly 480 by 800 before drawing, the size of the bitmap
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist for the stream to open; try-with-resources
        // closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        if (tv != null) {
            tv.stop();
        }
    }
}
