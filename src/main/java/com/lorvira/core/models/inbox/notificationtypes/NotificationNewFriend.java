/*
 * Represents a new-friend notification whose only content is a body copied in by NewsMessage.load
 * from the message subject; the subject, user fields and URL are empty, and getPost returns 0.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

public class NotificationNewFriend implements NotificationObject, Serializable {

    private String body;

    public void setBody(String messageBody) {
        body = messageBody;
    }

    @Override
    public String getBody(Context context) {
        return body;
    }

    @Override
    public String getSubject(Context context) {
        return "";
    }

    @Override
    public int getPost(Context context) {
        return 0;
    }

    @Override
    public String getUrl(Context context) {
        return "";
    }

    @Override
    public String getUsername(Context context) {
        return "";
    }

    @Override
    public String getName(Context context) {
        return "";
    }

    @Override
    public String getPicture(Context context) {
        return "";
    }

    /**
     * Reads no fields: any non-null node, even an empty one, gives a fresh object with a null
     * body, and a null node gives null.
     */
    public static NotificationNewFriend load(JsonNode subtree) {
        NotificationNewFriend object = null;

        if (subtree != null) {
            object = new NotificationNewFriend();
        }

        return object;
    }

}
