/*
 * Accessors a notification exposes for display; each takes a Context, letting implementations
 * resolve text or resources from it.
 */
package com.lorvira.core.models;

import android.content.Context;

public interface NotificationObject {
    String getPicture(Context context);

    String getBody(Context context);

    int getPost(Context context);

    String getUrl(Context context);

    String getUsername(Context context);

    String getSubject(Context context);

    String getName(Context context);
}
