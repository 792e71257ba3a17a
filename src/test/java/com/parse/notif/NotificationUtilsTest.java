/*
 * Checks NotificationUtils against shadowed system services. An empty message posts and broadcasts
 * nothing. Each real message posts a notification, raises the stored "nCount" and broadcasts a
 * launcher badge update carrying that count.
 */
package com.parse.notif;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.pelverio.pipcollagemaker.SplashScreenActivity;
import com.pelverio.pipcollagemaker.StartPip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void postsTheMessageCountsItAndBadgesTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records posted notifications so their ids and extras can be read back.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Intent open = new Intent(app, StartPip.class);

        // An empty message should be ignored entirely.
        new NotificationUtils(app).showNotificationMessage("Frames", "", open);
        assertEquals(0, notifications.size());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // After two messages the counter should reach 2, and the second message takes id 101.
        new NotificationUtils(app).showNotificationMessage("Frames", "New frames are in", open);
        new NotificationUtils(app).showNotificationMessage("Frames", "More frames", open);

        Notification posted = notifications.getNotification(101);
        assertEquals("Frames", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("More frames", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("nCount", 0));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked, since it carries the current count.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", 0));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(SplashScreenActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        // Both notifications stay posted under separate ids.
        assertEquals(2, notifications.size());

        // once the latest notification is gone, the count and the id start again
        PendingIntent.getActivity(app, 101, open, PendingIntent.FLAG_NO_CREATE).cancel();
        new NotificationUtils(app).showNotificationMessage("Frames", "Latest", open);
        // With that intent gone, the next message falls back to id 100 and the count restarts at
        // 1.
        assertEquals("Latest", notifications.getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("nCount", 0));
    }
}
