/*
 * Sorts incoming Parse pushes by their JSON payload. A payload with an alert key is left to
 * Parse's own receiver to display. A payload with a data key has its top-level fields copied onto
 * the intent as string extras and is redirected to PushNotificationsReceiverIntentService. Intents
 * without extras, without the com.parse.Data key, or whose payload does not parse are ignored.
 */
package com.lorvira.android.pushnotifications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvira.core.Asap54;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.JsonHelper;

public class ParsePushNotificationsReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        Set<String> nodes = extras.keySet();
        // Parse stores the push payload as a JSON string under this extra.
        if (nodes.contains("com.parse.Data")) {
            JsonNode dataNode = JsonHelper.parse(extras.getString("com.parse.Data"));
            if (dataNode != null) {
                if (dataNode.has("alert")) {
                    // Parse notification message, handled by Parse's ParsePushBroadcastReceiver.onPushReceive()
                    super.onPushReceive(context, intent);

                } else if (dataNode.has("data")) {
                    // Gcm notification message, handled by IntentService
                    ComponentName cName = new ComponentName(context.getPackageName(), PushNotificationsReceiverIntentService.class.getName());
                    // The service reads the push's fields as extras (type, data, body, push_id, ...),
                    // so the fields of Parse's data are copied onto this same intent, which
                    // setComponent then redirects to the service.
                    Iterator<Map.Entry<String, JsonNode>> fields = dataNode.fields();
                    while (fields.hasNext()) {
                        Map.Entry<String, JsonNode> field = fields.next();
                        // Text values go in as plain strings and other nodes as JSON text, so
                        // {"type":"t","data":{"id":7}} yields type = t and data = {"id":7}, which
                        // the service later reads with parsePushId.
                        intent.putExtra(field.getKey(), field.getValue().isTextual() ? field.getValue().asText() : field.getValue().toString());
                    }
                    // Started on the application context without a wake lock.
                    Asap54.getInstance().startService(intent.setComponent(cName));
                    Bundle pushBundle = intent.getExtras();
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(Asap54.getInstance());
                    String messageType = gcm.getMessageType(intent);
                    // The result code is set only when the intent reports the gcm message type;
                    // otherwise it is left unchanged.
                    if (!pushBundle.isEmpty() && "gcm".equals(messageType)) {
                        this.setResultCode(Activity.RESULT_OK);
                    }
                }
            }
        }
    }
}
