/*
 * Carries a URL from the data JSON and a subject that NewsMessage.load copies from the enclosing
 * message; the body and user fields are empty, and getPost always returns 0.
 */
package com.lorvira.core.models.inbox.notificationtypes;

import android.content.Context;

import com.lorvira.core.models.NotificationObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

public class NotificationLink implements NotificationObject, Serializable {

    public String url;

    /**
     * Not read by load; null until setSubject runs, so getSubject returns null for an instance
     * built only from JSON.
     */
    private String subject;

    @Override
    public String getBody(Context context) {
        return "";
    }

    @Override
    public String getSubject(Context context) {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int getPost(Context context) {
        return 0;
    }

    @Override
    public String getUrl(Context context) {
        return url;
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
     * Returns null for a null node; a missing url becomes null.
     */
    public static NotificationLink load(JsonNode subtree) {
        NotificationLink object = null;

        if (subtree != null) {
            object = new NotificationLink();
            object.url = JsonHelper.getString(subtree, "url", null);
        }

        return object;
    }

}
