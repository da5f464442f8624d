package com.lorvira.android.services;

import android.app.IntentService;
import android.content.Intent;

public class MostPopularImagesService extends IntentService {

    public MostPopularImagesService() {
        // IntentService uses this name for its worker thread, so the thread shows up under the
        // class's simple name.
        super(MostPopularImagesService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Releases the wake lock that the receiver took when it started this service.
        MostPopularImagesWakefulReceiver.completeWakefulIntent(intent);
    }
}
