/*
 * Forwards each log call to Android's Log class at the matching level, using the class name as the
 * tag. The timestamp is ignored, and start and close do nothing, so the listener needs no setup or
 * teardown.
 */
package com.zalrevo.logger.console;

import android.util.Log;

import com.zalrevo.logger.ILogListener;

public class ConsoleLogger implements ILogListener {

    public ConsoleLogger() {

    }


    @Override
    public void start() {
    }

    @Override
    public void close() {
    }

    @Override
    public void v(String klass, String msg, long timestamp) {
        Log.v(klass, msg);
    }

    @Override
    public void i(String klass, String msg, long timestamp) {
        Log.i(klass, msg);
    }

    @Override
    public void w(String klass, String msg, long timestamp) {
        Log.w(klass, msg);
    }

    @Override
    public void e(String klass, String msg, Exception e, long timestamp) {
        // When an exception is given, Log.e records its stack trace as well. Otherwise only the
        // message is written.
        if (e != null) {
            Log.e(klass, msg, e);
        } else {
            Log.e(klass, msg);
        }
    }

    @Override
    public void d(String klass, String msg, long timestamp) {
        Log.d(klass, msg);

    }

}
