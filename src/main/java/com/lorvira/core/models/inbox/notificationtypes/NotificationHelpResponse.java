/*
 * Represents a help-response notification carrying only a post id; body and subject both come from
 * fixed string resources through the context's Resources, and the name, picture, username and URL
 * are empty. NewsMessage.load pairs it with a NewsMessageHelpResponse wrapper.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;
import unnamed.StringIds;

public class NotificationHelpResponse implements NotificationObject, Serializable {
    public int postId;

    @Override
    public String getBody(Context context) {
        return context.getResources().getString(StringIds.notification_help_response_body);
    }

    @Override
    public String getSubject(Context context) {
        return context.getResources().getString(StringIds.notification_help_response_subject);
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
     * Returns null for a null node; otherwise postId is read with -1 as the default, which getPost
     * returns as is.
     */
    public static NotificationHelpResponse load(JsonNode subtree) {
        NotificationHelpResponse object = null;

        if (subtree != null) {
            object = new NotificationHelpResponse();
            object.postId = JsonHelper.getInt(subtree, "postId", -1);
        }

        return object;
    }

}
