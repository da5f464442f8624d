/*
 * Maps a status string to a MessageStatus by case-insensitive match on five names.
 */
package com.lorvira.core.models.inbox;

public enum MessageStatus {
    READ, UNREAD, UNSEEN, PROCESSED, UNKNOWN, DEFAULT;

    /**
     * Null or unmatched input gives DEFAULT rather than UNKNOWN: "unknown" or "UNKNOWN" yields
     * UNKNOWN, but "archived" or null yields DEFAULT.
     */
    public static MessageStatus messageStatusFromString(String string) {
        if (string != null) {
            if (string.equalsIgnoreCase("Read")) {
                return MessageStatus.READ;
            } else if (string.equalsIgnoreCase("Unread")) {
                return MessageStatus.UNREAD;
            } else if (string.equalsIgnoreCase("Unseen")) {
                return MessageStatus.UNSEEN;
            } else if (string.equalsIgnoreCase("Processed")) {
                return MessageStatus.PROCESSED;
            } else if (string.equalsIgnoreCase("Unknown")) {
                return MessageStatus.UNKNOWN;
            }
        }

        return MessageStatus.DEFAULT;
    }
}
