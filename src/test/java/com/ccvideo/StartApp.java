/*
 * Runs the app as a launcher would, prints the class of the first screen and every visible text on
 * it, and saves that screen as a PNG. Native graphics mode makes the decor view draw real pixels,
 * so the picture shows the actual layout.
 */
package com.ccvideo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start command (README): starts the stand-in backend, sends the launcher intent, prints the
 * texts the first screen shows and saves its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity activity = AppRun.launch().get();
        List<String> texts = AppRun.texts(activity.getWindow().getDecorView());
        System.out.println("Screen " + activity.getClass().getName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = AppRun.screenshot(activity, "start-screen");
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // The only check is that a non-empty PNG was written; the printed texts are for reading
        // and are not asserted.
        assertTrue(png.length() > 0);
    }
}
