/*
 * Contract for a launcher-specific way to set the badge count on an app icon, and to name the
 * launchers it supports.
 */
package com.tencent.mhoapp.common.shortcut;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
    List<String> getSupportLaunchers();
}
