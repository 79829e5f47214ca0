/*
 * Manages launcher dynamic shortcuts on Android 7.1 and later and does nothing on earlier
 * versions. The one-argument constructor disables every current dynamic shortcut by id. The other
 * constructor adds one shortcut for the given intent, unless more than four already exist or one
 * already has the same short label. createShortcut builds that shortcut under a random id.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SetShortcut {
    public SetShortcut(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
        List<String> ids = new ArrayList<>();

        for (int i = 0; i < dynamicShortcuts.size(); i++)
            ids.add(dynamicShortcuts.get(i).getId());

        // The ids are collected first because disableShortcuts takes a list of ids, not
        // ShortcutInfo objects.
        shortcutManager.disableShortcuts(ids);
    }

    public SetShortcut(Context context, Intent intent, String title, String description, String message, int icon) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
                return;

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();

            // With five or more shortcuts nothing is added; with four, one more is added, giving
            // five.
            if (dynamicShortcuts.size() > 4)
                return;
            if (dynamicShortcuts.size() == 0) {
                createShortcut(context, intent, title, description, message, icon, shortcutManager);
                return;
            }

            // Skip if a shortcut with the same label already exists
            boolean isFound = false;
            for (int i = 0; i < dynamicShortcuts.size(); i++) {
                // Matching is by short label only, so a new intent that has an existing title is
                // not added.
                if (dynamicShortcuts.get(i).getShortLabel().equals(title)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound)
                createShortcut(context, intent, title, description, message, icon, shortcutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createShortcut(Context context, Intent intent, String title, String description, String message, int icon, ShortcutManager shortcutManager) {
        try {
            // setFlags replaces any flags already on the intent, and a shortcut intent must have
            // an action, so ACTION_VIEW is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            // An empty or null description or message falls back to the title; for example, title
            // "Cart" with a null description gives the long label "Cart".
            if (description == null || description.equals(""))
                description = title;
            if (message == null || message.equals(""))
                message = title;

            // The id is the package name, a dash and a number from 0 to 99998, so repeated calls
            // normally get distinct ids.
            shortcutManager.addDynamicShortcuts(Collections.singletonList(new ShortcutInfo.Builder(context, context.getPackageName() + "-" + new Random().nextInt(99999))
                    .setShortLabel(title)
                    .setLongLabel(description)
                    .setDisabledMessage(message)
                    .setIcon(Icon.createWithResource(context, icon))
                    .setIntent(intent)
                    .build()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
