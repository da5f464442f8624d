package com.lorvira.android;

import android.location.Location;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.databind.node.IntNode;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.ApplicationSettings;
import com.zalrevo.commons.core.ImmCoreApplication;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.logger.IMMLogType;
import com.zalrevo.logger.console.ConsoleLogger;
import com.zalrevo.logger.weblogger.WebLogger;

import java.util.List;

import unnamed.DeviceUtils;
import unnamed.FragmentNavigator;

/**
 * The application the manifest names. Tracking (Parse, Intercom) stays off: those services are
 * stand-ins here.
 */
public class Asap54App extends Asap54 {

    public static boolean trackingEnabled = false;
    public static boolean intercomEnabled = false;
    public static boolean debugEnabled = false;

    private static final ApplicationSettings applicationSettings = new ApplicationSettings();

    private static FragmentNavigator navigator;

    @Override
    public void onCreate() {
        super.onCreate();
        IMMLog.registerListener(new ConsoleLogger(), IMMLogType.Debug);
        debugEnabled = DeviceUtils.isDebugMode();
        // In debug mode the log also goes to the log server that the webLoggerURL setting names.
        if (debugEnabled) {
            IMMLog.registerListener(new WebLogger(this, getString(R.string.webLoggerProjectKey), getPackageName(),
                    WebLogger.ConnectivityType.WIFI_AND_CELLULAR, getString(R.string.webLoggerURL)), IMMLogType.Debug);
        }
        IMMLog.start();
    }

    public static Asap54App getInstance() {
        return (Asap54App) ImmCoreApplication.getInstance();
    }

    /**
     * Keeps the settings the server sent last; the price ranges are read from them.
     */
    public static void setApplicationSettings(ApplicationSettings settings) {
        applicationSettings.clone(settings);
    }

    public List<IntNode> getPriceRanges() {
        return applicationSettings.getPriceRanges();
    }

    /**
     * The dashboard's navigator, set when the dashboard is created, so that a screen outside it
     * (the full-screen image) can open a fragment in it.
     */
    public static FragmentNavigator getNavigator() {
        return navigator;
    }

    public static void setNavigator(FragmentNavigator fragmentNavigator) {
        navigator = fragmentNavigator;
    }

    /**
     * The view state the dashboard's screen with this tag had when it last left the screen.
     */
    public Fragment.SavedState getSavedState(String screenTag) {
        return navigator != null ? navigator.getSavedState(screenTag) : null;
    }

    /**
     * Nothing in the app asks for a location, so this stays null.
     */
    public static Location getLastLocation() {
        return null;
    }
}
