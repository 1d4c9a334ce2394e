/*
 * Runs the launch path end to end. The splash screen is built, and the main looper is advanced by
 * the splash delay so its delayed start fires. The started intent then builds MainActivity, and
 * the test waits for the home feed text to appear. It checks that configuration fetched at startup
 * reached AppSettings, then prints the visible texts and renders the decor view into a PNG under
 * target using native graphics mode.
 */
package com.rd.yibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the launcher reaches MainActivity's home tab with the backend's feed on it.
 * Run alone (mvn test -Dtest=StartTest) it is the README's start command: it prints the texts
 * on the screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesHomeTabWithFeed() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper clock by exactly SPLASH_DELAY_MILLIS runs the tasks scheduled
        // within that delay; without this, getNextStartedActivity would find nothing.
        ShadowLooper.idleMainLooper(Common.SPLASH_DELAY_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(MainActivity.class.getName()));

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("精选基金"));

        // The config fetched at start reaches the settings.
        assertEquals("400-000-0000", AppSettings.getInstance().getServicePhone());

        List<String> texts = visibleTexts(screen);
        System.out.println("Screen texts: " + texts);
        // The decor view is measured and laid out at 1080 by 1920, matching the bitmap, so draw
        // has a defined size to paint into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already. Try-with-resources closes
        // the stream after the PNG is written at quality 100.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
