/*
 * Converts the type string from inbox JSON into a MessageType and then into the notification class
 * used to parse that message's data payload. NewsMessage.load calls messageTypeFromString and then
 * classTypeFromEnum, so a new type needs a constant, a string match here and a switch case below
 * before its data can be parsed.
 */
package com.lorvira.core.models.inbox;

import com.lorvira.core.models.inbox.notificationtypes.NotificationComment;
import com.lorvira.core.models.inbox.notificationtypes.NotificationFollow;
import com.lorvira.core.models.inbox.notificationtypes.NotificationFollowUpComment;
import com.lorvira.core.models.inbox.notificationtypes.NotificationHelpResponse;
import com.lorvira.core.models.inbox.notificationtypes.NotificationLike;
import com.lorvira.core.models.inbox.notificationtypes.NotificationLink;
import com.lorvira.core.models.inbox.notificationtypes.NotificationMention;
import com.lorvira.core.models.inbox.notificationtypes.NotificationNewFriend;

public enum MessageType {
    HELP_RESPONSE, FOLLOW, LIKE, COMMENT, MENTION, FOLLOWUPCOMMENT, NEWFRIEND, LINK_MESSAGE, NO_TYPE_FOUND;

    /**
     * Matching is case-insensitive on the whole word, so "link" or "LINK" give LINK_MESSAGE, while
     * "help_response" or null fall through to NO_TYPE_FOUND.
     */
    public static MessageType messageTypeFromString(String string) {
        if (string != null) {
            if (string.equalsIgnoreCase("HelpResponse")) {
                return MessageType.HELP_RESPONSE;
            } else if (string.equalsIgnoreCase("Follow")) {
                return MessageType.FOLLOW;
            } else if (string.equalsIgnoreCase("Like")) {
                return MessageType.LIKE;
            } else if (string.equalsIgnoreCase("Comment")) {
                return MessageType.COMMENT;
            } else if (string.equalsIgnoreCase("Mention")) {
                return MessageType.MENTION;
            } else if (string.equalsIgnoreCase("FollowUpComment")) {
                return MessageType.FOLLOWUPCOMMENT;
            } else if (string.equalsIgnoreCase("NewFriend")) {
                return MessageType.NEWFRIEND;
            } else if (string.equalsIgnoreCase("Link")) {
                return MessageType.LINK_MESSAGE;
            }
        }

        return MessageType.NO_TYPE_FOUND;
    }

    /**
     * Returns the notification class for a type; NO_TYPE_FOUND has no case and yields null, and a
     * null argument throws NullPointerException, as any switch on a null enum does.
     */
    public static Class<?> classTypeFromEnum(MessageType type) {
        Class<?> messageClass = null;

        // Each case pairs a MessageType with the class whose parsed instances NewsMessage.load
        // casts to NotificationObject, so every class listed must implement that interface.
        switch (type) {
            case HELP_RESPONSE:
                messageClass = NotificationHelpResponse.class;
                break;
            case COMMENT:
                messageClass = NotificationComment.class;
                break;
            case FOLLOW:
                messageClass = NotificationFollow.class;
                break;
            case LIKE:
                messageClass = NotificationLike.class;
                break;
            case MENTION:
                messageClass = NotificationMention.class;
                break;
            case FOLLOWUPCOMMENT:
                messageClass = NotificationFollowUpComment.class;
                break;
            case NEWFRIEND:
                messageClass = NotificationNewFriend.class;
                break;
            case LINK_MESSAGE:
                messageClass = NotificationLink.class;
                break;
        }
        return messageClass;
    }

}
