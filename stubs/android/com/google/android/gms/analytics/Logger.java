// Stand-in for Google Analytics' Logger, which can't be had here: it logs nothing.
package com.google.android.gms.analytics;

public class Logger {
    public void setLogLevel(int level) {
    }
}
