/*
 * Boots the app, follows the activities it starts until one named LoginActivity appears, then
 * draws that screen into a PNG. The static screenshot helper renders the window's decor view into
 * a bitmap, first measuring and laying it out itself when the window was never laid out. It writes
 * the file before checking it, then samples pixels so a near-blank image fails the test.
 */
package com.quavarix.dyrsyxj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the backend and IM stand-ins on local ports, the app booted from its manifest's
 * launcher, and the screen it shows saved to target/screenshots/start.png (the login, for a
 * logged-out user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartAppTest extends AppTestBase {

    @Test
    public void startTheApp() throws IOException {
        Activity screen = launchApp();
        // Matching on the simple name stops at the first activity called LoginActivity, whatever
        // its package.
        while (!screen.getClass().getSimpleName().equals("LoginActivity")) {
            screen = startNext();
        }
        screenshot(screen, "start.png");
    }

    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The fallback 822 x 1462 pixels is the configured 411dp x 731dp at xhdpi, where one dp is
        // two pixels.
        int w = root.getWidth() > 0 ? root.getWidth() : 822;
        int h = root.getHeight() > 0 ? root.getHeight() : 1462;
        // A zero width means the view was never laid out. Measuring with EXACTLY specs and laying
        // out at the origin gives it that size, so draw paints content rather than nothing.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property screenshot.dir overrides the folder, and the name is resolved under
        // it.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        // Every fourth pixel is sampled in both directions: at 822 x 1462 that is 206 x 366 =
        // 75,396 samples.
        Set<Integer> colors = new HashSet<>();
        for (int y = 0; y < h; y += 4) {
            for (int x = 0; x < w; x += 4) {
                colors.add(bitmap.getPixel(x, y));
            }
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + out.getAbsolutePath());
        // Only more than two distinct colors counts as content. Because the PNG is already
        // written, a blank image still lands on disk.
        assertTrue("blank screenshot", colors.size() > 2);
    }
}
