/*
 * Sends the launcher a broadcast carrying a count for this app's launcher icon.
 */
package com.calsanor.app.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a count on the app's launcher icon. It sends the generic badge broadcast, which the
 * launchers that support badges listen for; a count of 0 removes the badge.
 */
public class ShortcutBadger {

    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadge(Context context, int badgeCount) throws ShortcutBadgeException {
        // The launch intent's component names the activity behind the icon, which is how the
        // broadcast identifies that icon. A package without a launcher activity gets an exception
        // instead of a broadcast.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            throw new ShortcutBadgeException("No launch intent for package " + context.getPackageName());
        }
        ComponentName component = launchIntent.getComponent();
        Intent intent = new Intent(INTENT_ACTION);
        // The extras carry the count and that component's package and class names.
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
