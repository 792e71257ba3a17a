/*
 * Checks that the manifest's launcher entry is SplashScreenActivity and that, once its timer has
 * run, it starts StartPip and finishes itself.
 */
package com.pelverio.pipcollagemaker;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherActivityOpensStartPipAfterItsTimer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // The test waits 7.5 s of real time, then idles the main looper so any work the timer
        // posted to it runs before the checks.
        Thread.sleep(7500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StartPip.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing turns true only once the splash has called finish.
        assertTrue(splash.isFinishing());
    }
}
