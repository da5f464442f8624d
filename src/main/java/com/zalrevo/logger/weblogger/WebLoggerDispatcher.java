package com.zalrevo.logger.weblogger;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the logger's tasks one after another on its own thread, in the order they were queued.
 */
class WebLoggerDispatcher extends HandlerThread {

    WebLoggerDispatcher() {
        super(WebLoggerDispatcher.class.getSimpleName());
    }

    void addToQueue(final WebLoggerTask task) {
        new Handler(getLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
