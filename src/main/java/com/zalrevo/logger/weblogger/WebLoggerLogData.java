/*
 * Maps one log entry to an ORMLite table whose columns are the eight annotated fields. The public
 * constructor fills every field except id, and nothing here changes them afterwards, since the
 * class has no setters.
 */
package com.zalrevo.logger.weblogger;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One log line waiting to be sent; stored by WebLoggerPersistenceManager and sent as JSON.
 */
@DatabaseTable
public class WebLoggerLogData {

    /**
     * The database assigns this when the row is inserted, so it stays 0 in objects built by the
     * public constructor until they are stored.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int lastId;

    @DatabaseField
    private int deviceId;

    @DatabaseField
    private long timestamp;

    @DatabaseField
    private String level;

    @DatabaseField
    private String tag;

    @DatabaseField
    private String message;

    @DatabaseField
    private String stackTrace;

    /**
     * ORMLite uses this no-argument constructor to build instances when it reads rows back.
     */
    WebLoggerLogData() {
    }

    public WebLoggerLogData(int lastId, int deviceId, long timestamp, String level, String tag, String message, String stackTrace) {
        this.lastId = lastId;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.stackTrace = stackTrace;
    }
}
