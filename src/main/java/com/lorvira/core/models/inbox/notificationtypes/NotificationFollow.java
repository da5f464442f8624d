/*
 * Describes a follow event: load fills the id, username, name and picture from the data JSON,
 * while the body is set afterwards by NewsMessage.load from the message subject. The subject is a
 * fixed string resource, and getPost returns the id field rather than a post id.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;
import unnamed.StringIds;

public class NotificationFollow implements NotificationObject, Serializable {
    public int id;
    public String username;
    public String name;
    public String picture;

    /**
     * Null until setBody is called, so getBody returns null for an instance built only by load.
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
        return context.getString(StringIds.notification_follow_subject);
    }

    @Override
    public int getPost(Context context) {
        return id;
    }

    @Override
    public String getUrl(Context context) {
        return "";
    }

    @Override
    public String getUsername(Context context) {
        return username;
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    @Override
    public String getPicture(Context context) {
        return picture;
    }

    /**
     * Returns null for a null node; absent fields give id -1 and null strings.
     */
    public static NotificationFollow load(JsonNode subtree) {
        NotificationFollow object = null;

        if (subtree != null) {
            object = new NotificationFollow();
            object.id = JsonHelper.getInt(subtree, "id", -1);
            object.username = JsonHelper.getString(subtree, "username", null);
            object.name = JsonHelper.getString(subtree, "name", null);
            object.picture = JsonHelper.getString(subtree, "picture", null);
        }

        return object;
    }

}
