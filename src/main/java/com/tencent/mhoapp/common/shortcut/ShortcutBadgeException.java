/*
 * Checked exception that Badger.executeBadge declares; it carries only a message.
 */
package com.tencent.mhoapp.common.shortcut;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
