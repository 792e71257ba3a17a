package com.icon.notification.count;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the launcher badge library: tells the launcher the app's badge count with the
 * BADGE_COUNT_UPDATE broadcast. The launcher is a host and is not rebuilt.
 */
public class ShortcutBadger {
    private final Context context;

    private ShortcutBadger(Context context) {
        this.context = context;
    }

    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger(context);
    }

    public void count(int badgeCount) {
        String packageName = context.getPackageName();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name",
                context.getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
