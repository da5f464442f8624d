/*
 * Represents a like notification holding only a post id; its subject is a fixed string resource
 * and every other text getter returns an empty string.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;
import unnamed.StringIds;

public class NotificationLike implements NotificationObject, Serializable {

    public int postId;

    @Override
    public String getBody(Context context) {
        return "";
    }

    @Override
    public String getSubject(Context context) {
        return context.getString(StringIds.notification_like_subject);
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
     * Returns null for a null node; a node without postId still yields an object whose getPost
     * returns -1.
     */
    public static NotificationLike load(JsonNode subtree) {
        NotificationLike object = null;

        if (subtree != null) {
            object = new NotificationLike();
            object.postId = JsonHelper.getInt(subtree, "postId", -1);
        }

        return object;
    }

}
