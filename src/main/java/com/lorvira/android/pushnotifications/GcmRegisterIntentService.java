/*
 * Gets a GCM registration token and posts it to the app's server on an IntentService worker
 * thread. start queues the service. onHandleIntent reuses a token saved in PushPrefs, or registers
 * with GCM and saves the new one. It then sends the token with a Volley POST and blocks until the
 * reply arrives. Failures at either step are only logged.
 */
package com.lorvira.android.pushnotifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.lorvira.android.R;
import com.lorvira.core.Asap54;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import com.android.volley.DefaultRetryPolicy;
import unnamed.ErrorAwareRawRequest;
import unnamed.PushPrefs;
import unnamed.RequestManager;

public class GcmRegisterIntentService extends IntentService {

    private static final String logTag = GcmRegisterIntentService.class.getName();
    private String senderId = "YOUR_GCM_SENDER_ID";

    public GcmRegisterIntentService() {
        super(logTag);
    }

    public static void start(Context context) {
        context.startService(new Intent(context, GcmRegisterIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = fetchGcmToken();
        // A null token means registration failed; nothing is sent, and the next start tries again.
        if (token != null) {
            sendTokenToServer(token);
        } else {
            Log.d(logTag, "[GcmRegisterIntentService] GCM registration token NULL");
        }
    }

    private String fetchGcmToken() {
        String registrationId = PushPrefs.getRegistrationId(this);

        if (registrationId == null) {
            String senderId = this.senderId;
            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
                // register blocks on network I/O, which works here because onHandleIntent runs off
                // the main thread.
                registrationId = gcm.register(senderId);

                // Saved only after a successful register, so a failure leaves PushPrefs without a
                // token.
                PushPrefs.saveRegistrationId(this, registrationId);
                Log.i(logTag, "[GcmRegisterIntentService] successful registered with GCM");
            } catch (IOException e) {
                Log.d(logTag, "[GcmRegisterIntentService] error registering with GCM", e);
            }
        }
        // Logs only whether a token exists, never the token itself.
        Log.i(logTag,"Token PushNotifications:"+(registrationId != null));
        return registrationId;
    }

    private void sendTokenToServer(String token) {
        String apiEp = Asap54.getInstance().getResources().getString(R.string.update_push_notification_token);
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        // The future acts as both success and error listener, so future.get below returns the
        // response or throws for a failed request.
        ErrorAwareRawRequest requestTask = RequestManager.createRawRequest(Request.Method.POST, apiEp, future, future);
        requestTask.setRetryPolicy(new DefaultRetryPolicy());
        requestTask.setPriority(Request.Priority.IMMEDIATE);
        requestTask.addBodyParam("token", token);
        RequestManager.enqueue(requestTask);

        try {
            // Waits without a timeout; blocking here keeps the service alive until the send
            // finishes, since an IntentService stops once onHandleIntent returns.
            NetworkResponse syncResponse = future.get();
            Log.i(logTag, "[GcmRegisterIntentService] GCM registration with server successfully - code:" + syncResponse.statusCode);
        } catch (Exception e) {
            Log.e(logTag, "[GcmRegisterIntentService] GCM registration with server failed", e);
        }
    }
}
