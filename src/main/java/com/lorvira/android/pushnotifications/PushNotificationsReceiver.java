/*
 * Forwards each push broadcast unchanged to PushNotificationsReceiverIntentService, holding a wake
 * lock that the service releases once it has handled the intent.
 */
package com.lorvira.android.pushnotifications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PushNotificationsReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName cName = new ComponentName(context.getPackageName(), PushNotificationsReceiverIntentService.class.getName());
        this.startWakefulService(context, intent.setComponent(cName));
        this.setResultCode(Activity.RESULT_OK);
    }
}
