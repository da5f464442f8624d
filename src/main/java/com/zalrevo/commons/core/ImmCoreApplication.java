/*
 * Keeps a static reference to the running Application so that code without a Context can reach the
 * app context. Both getters return null until onCreate has run.
 */
package com.zalrevo.commons.core;

import android.app.Application;
import android.content.Context;

public class ImmCoreApplication extends Application {

    private static ImmCoreApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ImmCoreApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }
}
