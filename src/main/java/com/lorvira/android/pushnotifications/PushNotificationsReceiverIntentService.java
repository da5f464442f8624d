/*
 * Turns a push's string extras into system notifications that open SplashScreen with the push
 * attached. onHandleIntent passes only non-empty gcm messages to processPushBundle, which may post
 * two notifications. One is built from the JSON in data when push_id is present. The other appears
 * at once for deep-link types, or else after the referenced inbox message is fetched through
 * UserInboxRequest. A fetched message is put into the bundle and broadcast, with the sender's
 * picture loaded as large icon. A failed fetch still posts a plain notification and broadcasts
 * null. The wake lock from PushNotificationsReceiver is released at the end of each intent.
 */
package com.lorvira.android.pushnotifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.activities.SplashScreen;
import com.lorvira.core.models.inbox.MessageType;
import com.lorvira.core.models.inbox.NewsMessage;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BroadcastExtras;
import unnamed.BroadcastSender;
import unnamed.DeepLinkHandler;
import unnamed.ImageRequestBuilder;
import unnamed.JsonHelper;
import unnamed.ObjectMapperHolder;
import unnamed.PushEventLogger;
import unnamed.SimpleCallback;
import unnamed.TransformationFactory;
import unnamed.UserInboxRequest;

public class PushNotificationsReceiverIntentService extends IntentService {

    private static final String logTag = PushNotificationsReceiverIntentService.class.getName();

    /**
     * Fetched again before each notify, so no method depends on an earlier call having set it.
     */
    private NotificationManager notificationManager;


    public PushNotificationsReceiverIntentService() {
        super("PushNotificationsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle pushBundle = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        // Only gcm-type messages with extras are processed; the wake lock below is released either
        // way.
        if (!pushBundle.isEmpty() && "gcm".equals(messageType)) {
            processPushBundle(pushBundle);
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        PushNotificationsReceiver.completeWakefulIntent(intent);
    }


    private void processPushBundle(final Bundle pushBundle) {

        Set<String> keys = pushBundle.keySet();
        // Each processed push is logged once, before any branch.
        PushEventLogger.onPushReceived(this, null);

        // Independent of the branch below, so a push with push_id can also lead to the second
        // notification.
        if (pushBundle.containsKey("push_id")) {
            showDataNotification(pushBundle);
        }

        // Deep-link pushes need no server data and are shown at once with the default icon.
        if (pushBundle.getString("type") != null && DeepLinkHandler.isDeepLinkType(pushBundle.getString("type"))) {
            showNotification(pushBundle, null);

        } else {
            if (pushBundle.getString("data") != null) {
                // data must be JSON with an integer id; -1 means none, and then this branch shows
                // no notification.
                int notifyId = parsePushId(pushBundle.getString("data"));
                if (notifyId != -1) {
                    // Each callback path ends in showNotification, so a valid id leads to a
                    // notification once the request answers.
                    UserInboxRequest messageRequest = new UserInboxRequest(this, notifyId, new SimpleCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj, ApiEndpoint type, boolean fromCache) {
                            NewsMessage newsMessage = (NewsMessage) obj;
                            // The message goes with the push, so that a tap on the notification opens
                            // its target (NotificationHelper.handleNotificationArguments reads these).
                            pushBundle.putInt("notificationId", newsMessage.getId());
                            pushBundle.putSerializable("notificationObject", newsMessage);

                            if (newsMessage.getType() != MessageType.HELP_RESPONSE) {
                                // 64 dp in pixels; at density 2.0 this gives a 128 by 128 icon.
                                int largeIconSize = (int) (64 * Asap54App.getInstance().getResources().getDisplayMetrics().density);

                                ImageRequestBuilder.with(getApplicationContext())
                                        .setName(newsMessage.getUser().getPicture())
                                        .setTargetSize(largeIconSize, largeIconSize)
                                        .transform(TransformationFactory.getInstance().createRotateCrop())
                                        .centerCrop()
                                        .into(new Target() {
                                            @Override
                                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                showNotification(pushBundle, bitmap);
                                            }

                                            @Override
                                            public void onBitmapFailed(Drawable errorDrawable) {
                                                showNotification(pushBundle, null);
                                            }

                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                            }
                                        });

                            } else {
                                // Help responses use a fixed bundled icon instead of loading a
                                // user picture.
                                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_message_personal_stylist);
                                showNotification(pushBundle, largeIcon);
                            }

                            // Runs right after the image load starts, so listeners may get the
                            // message before the notification appears.
                            broadcastNewsMessage(newsMessage);
                        }

                        @Override
                        public boolean onFailCode(ApiEndpoint type, int statusCode) {
                            showNotification(pushBundle, null);
                            broadcastNewsMessage(null);
                            return true;
                        }

                        @Override
                        public boolean onError(ApiEndpoint type, ApiErrorType errorType) {
                            showNotification(pushBundle, null);
                            broadcastNewsMessage(null);
                            return true;
                        }
                    });

                    messageRequest.setData(null);

                }
            }
        }


    }

    /**
     * On failure a null message is still broadcast, so receivers learn of the push even without
     * its content.
     */
    private void broadcastNewsMessage(NewsMessage newsMessage) {
        Bundle broadcastExtras = new Bundle();
        broadcastExtras.putSerializable(BroadcastExtras.extraNewsMessage, newsMessage);
        BroadcastSender.sendBroadcastWithExtras("com.lorvira.core.utils.BroadCastTags.NEWS_LIST_GET_NEW_NOTIFICATION", broadcastExtras);
    }

    final void showNotification(Bundle pushBundle, Bitmap largeIcon){
        // A random tag with the fixed id 1 keeps every notification separate, since notify
        // replaces only a notification with the same tag and id.
        String notificationId = UUID.randomUUID().toString();
        HashMap<String, String> dimensions = new HashMap<>();
        // A missing trackingCode puts a null value into the event dimensions.
        dimensions.put("tracking code", pushBundle.getString("trackingCode"));
        AnalyticsTracker.trackEvent(AnalyticsEvent.PushNotificationAction, dimensions);

        String msg = pushBundle.getString("body");
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this.getApplicationContext(), SplashScreen.class);
        // The whole push bundle travels to SplashScreen, including notificationObject when the
        // inbox fetch succeeded.
        intent.putExtra("notification", pushBundle);
        intent.setData(Uri.parse(DeepLinkHandler.buildDeepLink(pushBundle.getString("type"), pushBundle.getString("data"))));
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
        // existing SplashScreen instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0, notifications whose intents match in action, data and component
        // share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with this push's
        // bundle.
        PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeBitmap = largeIcon;
        // Falls back to the app icon when no picture was loaded.
        if (largeBitmap == null) {
            largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_app);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon_app_notification)
                .setLargeIcon(largeBitmap)
                .setContentTitle(getString(R.string.app_name)).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);

        notificationManager.notify(notificationId, 1, mBuilder.build());
    }

    // received Data key value pairs for checking for deep links
    private void showDataNotification(Bundle bundle) {
        // Here data is itself JSON: body and type come from inside it, and a notification is
        // posted only when its nested data node yields text from JsonHelper.parseText.
        JsonNode dataNode = JsonHelper.parse(bundle.getString("data"));
        if (dataNode != null) {
            String notificationId = UUID.randomUUID().toString();
            String msg = JsonHelper.getString(dataNode, "body", null);

            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this.getApplicationContext(), SplashScreen.class);

            intent.putExtra("notification", bundle);

            String type = JsonHelper.getString(dataNode, "type", null);
            String data = null;
            if (dataNode.get("data") != null && dataNode.get("data").toString() != null) {
                data = JsonHelper.parseText(dataNode.get("data").toString());
                if (data != null) {
                    // The deep link uses the nested type and data, not the outer type extra.
                    intent.setData(Uri.parse(DeepLinkHandler.buildDeepLink(type, data)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Data notifications always use the app icon.
                    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_app);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon_app_notification)
                            .setLargeIcon(largeIcon)
                            .setContentTitle(getString(R.string.app_name)).setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setContentText(msg);

                    mBuilder.setContentIntent(contentIntent);

                    notificationManager.notify(notificationId, 1, mBuilder.build());
                }
            }

        } else {
            Log.d("debuglog", "Parse data node is null");
        }
    }

    /**
     * Reads the integer id member from JSON text, so {"id":42} gives 42, while a missing id or
     * unreadable JSON gives -1.
     */
    private static int parsePushId(String jsonData) {
        int notifyId = -1;
        ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
        try {
            JsonNode rootNode = mapper.readTree(jsonData);
            notifyId = JsonHelper.getInt(rootNode, "id", -1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return notifyId;
    }


}
