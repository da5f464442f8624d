/*
 * Holds a follow-up comment notification's post id and comment text; its subject is a fixed string
 * resource, its body is empty, and getPost returns postId. NewsMessage.load reaches this class for
 * the FollowUpComment type and sets no body on it.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;
import unnamed.StringIds;

public class NotificationFollowUpComment implements NotificationObject, Serializable {
    public String comment;
    public int postId;

    @Override
    public String getBody(Context context) {
        return "";
    }

    @Override
    public String getSubject(Context context) {
        return context.getString(StringIds.notification_followupcomment_subject);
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
     * Returns null for a null node; a missing postId gives -1 and a missing comment gives null,
     * and getPost returns postId unchanged.
     */
    public static NotificationFollowUpComment load(JsonNode subtree) {
        NotificationFollowUpComment comment = null;

        if (subtree != null) {
            comment = new NotificationFollowUpComment();
            comment.postId = JsonHelper.getInt(subtree, "postId", -1);
            comment.comment = JsonHelper.getString(subtree, "comment", null);
        }

        return comment;
    }

}
