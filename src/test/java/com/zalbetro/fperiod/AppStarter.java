/*
 * Starts the app with AppRun.start, then prints the resting activity's class and visible texts to
 * standard output and draws its window to a PNG. The NATIVE graphics mode makes Robolectric render
 * real pixels for that drawing.
 */
package com.zalbetro.fperiod;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (mvn -B test -Dtest=AppStarter): starts the app as Android does,
 * prints the screen it stays on with its visible texts and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {
    @Test
    public void start() throws Exception {
        Activity activity = AppRun.start();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // The path is relative to the working directory, so the picture lands under target of
        // wherever Maven runs.
        File png = new File("target/screen.png");
        AppRun.screenshot(activity, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
