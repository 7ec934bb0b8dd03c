package com.brirenix.hanju;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirenix.hanju.ui.activity.HanjuHomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in on this machine, the app launched on it as Robolectric hosts it,
 * the home grid printed and drawn to target/home.png. Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final HanjuHomeActivity home = Robolectric.buildActivity(HanjuHomeActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && !((android.support.v4.widget.SwipeRefreshLayout) home.findViewById(R.id.refresh_layout)).isRefreshing());
        System.out.println("Home grid (" + grid.getAdapter().getItemCount() + " series from " + server.getBaseUrl() + "):");
        View root = home.getWindow().getDecorView();
        for (String name : texts(grid, R.id.name_tv)) {
            System.out.println("  " + name);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
