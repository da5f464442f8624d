/*
 * Holds a mention notification's post id and comment text; the subject is a fixed string resource,
 * while the body is the message subject that NewsMessage.load sets through setBody. Username,
 * name, picture and URL are empty.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;
import unnamed.StringIds;

public class NotificationMention implements NotificationObject, Serializable {
    public int postId;
    public String comment;

    /**
     * Stays null until setBody is called, so getBody returns null for an object only loaded from
     * JSON.
     */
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
        return context.getString(StringIds.notification_mention_subject);
    }

    @Override
    public int getPost(Context context) {
        return postId;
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
     * Returns null for a null node; an absent postId gives -1 and an absent comment gives null.
     */
    public static NotificationMention load(JsonNode subtree) {
        NotificationMention object = null;

        if (subtree != null) {
            object = new NotificationMention();
            object.postId = JsonHelper.getInt(subtree, "postId", -1);
            object.comment = JsonHelper.getString(subtree, "comment", null);
        }

        return object;
    }

}
