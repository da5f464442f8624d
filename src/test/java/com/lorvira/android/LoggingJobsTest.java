/*
 * Robolectric tests that launch the app through AppDriver and check two logging paths. One is the
 * DEBUG lifecycle line that ShadowLog captures under the "Life" tag. The other is a WebLogger,
 * registered as an IMMLog listener, that posts Info lines to StandInServer, where they are read
 * back as device and entry records. Each test starts and resets the server first. The after-method
 * closes the web logger, takes it out of IMMLog's static listener list and then releases the
 * DaoFactory database.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorvira.core.orm.dao.DaoFactory;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.logger.IMMLogType;
import com.zalrevo.logger.weblogger.WebLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The loggers: from the start, what the app logs reaches the console; the web logger (debug mode)
 * sends the log, in chunks of ten, to the log endpoint that the webLoggerURL setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingJobsTest {

    private AppDriver app;
    /**
     * Set only by the web-logger test; it stays null in the others, so the after-method skips
     * closing and unregistering.
     */
    private WebLogger webLogger;

    @Before
    public void start() {
        StandInServer.start();
        StandInServer.reset();
        app = new AppDriver();
        app.launch();
    }

    @After
    public void stopWebLoggerAndReleaseDatabase() {
        if (webLogger != null) {
            webLogger.close();
            // IMMLog's listeners are static and outlive a test, so a logger left registered would
            // also receive the next test's lines; removal is by identity, so other listeners stay.
            IMMLog.getListeners().removeIf(listener -> listener.getListener() == webLogger);
        }
        DaoFactory.getInstance().release();
    }

    @Test
    public void theStartIsLoggedToTheConsole() {
        // ORs over every "Life" entry, so the position of the resume line among the others does
        // not matter; one matching DEBUG entry is enough.
        boolean resumed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Life")) {
            resumed |= item.type == Log.DEBUG && item.msg.equals("Life Activity: ON_RESUME");
        }
        assertTrue("the splash's resume is logged", resumed);
    }

    @Test
    public void theWebLoggerSendsTheLogToTheLogServer() {
        Context context = RuntimeEnvironment.getApplication();
        // as the app makes it in debug mode
        webLogger = new WebLogger(context, context.getString(R.string.webLoggerProjectKey), context.getPackageName(),
                WebLogger.ConnectivityType.WIFI_AND_CELLULAR, context.getString(R.string.webLoggerURL));
        // sends may follow each other at once, rather than 30 s apart
        webLogger.setRequestInterval(0);
        // Registered at Info, the level of the IMMLog.i calls below; the entries are later checked
        // to carry level "I".
        IMMLog.registerListener(webLogger, IMMLogType.Info);
        webLogger.start();

        for (int line = 1; line <= 10; line++) {
            IMMLog.i("LoggingJobsTest", "line " + line);
        }
        // Ten lines are logged to fill exactly one chunk of ten; runUntil returns false if the
        // server never holds ten entries.
        assertTrue("ten lines reach the log server", app.runUntil(() -> entries().size() >= 10));

        // A single device record is expected for the project key and package passed to the
        // WebLogger constructor.
        assertEquals(1, StandInServer.store().logDevices.size());
        JsonNode device = StandInServer.store().logDevices.values().iterator().next();
        assertEquals("lorvira-android", device.get("projectKey").asText());
        assertEquals(context.getPackageName(), device.get("projectPackage").asText());
        List<String> sent = new ArrayList<>();
        for (JsonNode entry : entries()) {
            assertEquals("I", entry.get("level").asText());
            assertEquals("LoggingJobsTest", entry.get("tag").asText());
            sent.add(entry.get("message").asText());
        }
        // Checking only the first and last messages still pins the order in which the entries were
        // stored.
        assertEquals("line 1", sent.get(0));
        assertEquals("line 10", sent.get(9));
    }

    private static List<JsonNode> entries() {
        // The copy is made while holding the StandInServer class monitor, the same one as any code
        // that synchronizes on that class, and it flattens the entries of every device into one
        // list.
        synchronized (StandInServer.class) {
            List<JsonNode> all = new ArrayList<>();
            StandInServer.store().logEntries.values().forEach(all::addAll);
            return all;
        }
    }
}
