/*
 * Checked exception for badge updates, carrying a message and, optionally, the exception that
 * caused it.
 */
package com.raltetor.base.common.pages.shortcutbadger;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }

}
