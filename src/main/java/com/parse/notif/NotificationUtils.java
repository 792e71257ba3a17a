package com.parse.notif;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelverio.pipcollagemaker.R;
import com.pelverio.pipcollagemaker.bitmapUtils.Utils;
import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationUtils {
    private Context mContext;
    public NotificationUtils() {
    }

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Requires a non-null context from the one-argument constructor; the no-argument one leaves
     * mContext null.
     */
    public void showNotificationMessage(String title, String message, Intent intent) {
        // Check for empty push message
        int icon = R.drawable.ic_launcher;
        // An empty or null message posts nothing and leaves the counters untouched.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        Notification notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),icon))
                .build();

        // to count notification
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        // mNotifId and nCount are kept in default shared preferences, so they carry over between
        // calls.
        int mNotifId = pref.getInt("mNotifId", 100);
        int nCount = 1;
        // When the check is false, the badge count restarts at 1 and the id resets to 100.
        if (!isNotificationVisible(intent,mNotifId)) {
            editor.putInt("nCount", 1);
            mNotifId = 100;
            editor.putInt("mNotifId", 100);
        } else {
            nCount = pref.getInt("nCount", 0);
            nCount += 1;
            editor.putInt("nCount",nCount);
            // The next id is stored, so the next call checks the notification posted now.
            mNotifId += 1;
            editor.putInt("mNotifId", mNotifId);
        }
        // Writes the changes now; the branch below then saves them a second time.
        editor.commit();
        if (Utils.isUpHoneycomb) {
            editor.apply();
        } else {
            editor.commit();
        }


        // The launcher badge shows nCount, which is 1 after a reset.
        ShortcutBadger.with(mContext).count(nCount);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent takes the notification's id as its request code, which is what
        // isNotificationVisible looks for. FLAG_CANCEL_CURRENT replaces any older one under it.
        notification.contentIntent = PendingIntent.getActivity(mContext, mNotifId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager.notify(mNotifId, notification);
    }

    /**
     * Reports true while the content intent of the notification posted under mNotifId still
     * exists. FLAG_NO_CREATE only looks it up and never makes one.
     */
    private boolean isNotificationVisible(Intent notificationIntent, int mNotifId) {

        PendingIntent test = PendingIntent.getActivity(mContext, mNotifId, notificationIntent,
                PendingIntent.FLAG_NO_CREATE);
        return test != null;
    }
}
