/*
 * Walks the app's start as a launcher would: builds the activity named by the package's launch
 * intent, waits out its timer, builds whatever activity it then started from that same intent, and
 * prints the buttons in the new screen's view tree. It asserts nothing, so it fails only when a
 * step throws.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the Robolectric host as a launcher does and prints the screen it then shows:
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Showing " + splash.getClass().getSimpleName() + "; waiting out its timer");
        Thread.sleep(7500);
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started by then, next is null and the build below throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        StringBuilder buttons = new StringBuilder();
        collectButtons(screen.getWindow().getDecorView(), buttons);
        System.out.println("Showing " + screen.getClass().getSimpleName() + ", buttons:" + buttons);
    }

    /**
     * Depth-first in child order, appending each Button's text as " [text]", so two buttons give "
     * [A] [B]" in layout order; views that are neither a Button nor a ViewGroup add nothing.
     */
    private static void collectButtons(View view, StringBuilder out) {
        if (view instanceof Button) {
            out.append(" [").append(((Button) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
