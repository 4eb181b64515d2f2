/*
 * Deprecated checked exception that only carries a message passed to Exception.
 */
package com.calsanor.app.shortcutbadger;

@Deprecated
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

}
