/*
 * Receives a broadcast and starts MostPopularImagesService through WakefulBroadcastReceiver, which
 * holds a wake lock until the service calls completeWakefulIntent.
 */
package com.lorvira.android.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class MostPopularImagesWakefulReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent in = new Intent(context, MostPopularImagesService.class);
        startWakefulService(context, in);
    }
}
