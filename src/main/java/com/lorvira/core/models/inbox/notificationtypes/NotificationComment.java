/*
 * Holds a comment notification's post id and comment text, and renders both body and subject by
 * formatting the comment into Android string resources. NewsMessage.load gets this class for the
 * Comment type; the getters for URL, username, name and picture return empty strings.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;
import unnamed.StringIds;

public class NotificationComment implements NotificationObject, Serializable {

    public String comment;
    public int postId;

    @Override
    public String getBody(Context context) {
        return context.getString(StringIds.notification_comment_body, comment);
    }

    @Override
    public String getSubject(Context context) {
        return context.getString(StringIds.notification_comment_subject, comment);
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
     * Returns null for a null node; a missing postId becomes -1 and a missing comment becomes
     * null, so getPost returns -1 when the post is absent.
     */
    public static NotificationComment load(JsonNode subtree) {
        NotificationComment comment = null;

        if (subtree != null) {
            comment = new NotificationComment();
            comment.postId = JsonHelper.getInt(subtree, "postId", -1);
            comment.comment = JsonHelper.getString(subtree, "comment", null);
        }

        return comment;
    }

}
