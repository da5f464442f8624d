// Stand-in for Google Cloud Messaging's GoogleCloudMessaging, which can't be had here: it registers only the sender id that a test or the start command set (setSenderId, or the system property gcm.sender.id).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
    private static String senderId = System.getProperty("gcm.sender.id");

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The sender id that registers; null makes every registration fail.
     */
    public static void setSenderId(String gcmSenderId) {
        senderId = gcmSenderId;
    }

    /**
     * The registration id is made from the sender id and the app's package, so the same app and
     * sender always get the same id.
     */
    public String register(String... senderIds) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        for (String id : senderIds) {
            if (senderId.equals(id)) {
                return String.format("%s:%s", id, context.getPackageName());
            }
        }
        throw new IOException("INVALID_SENDER");
    }

    /**
     * The type that the message names, or "gcm" for a plain message.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}
