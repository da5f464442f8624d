package com.zalrevo.logger;

/**
 * A class with log channels
 */
public enum IMMLogType {

    /**
     * Verbose log
     */
    Verbose(0), 
    /**
     * Debug log
     */
    Debug(1),
    /**
     * Info log
     */
    Info(2),
    /**
     * Warning log
     */
    Warn(3),
    /**
     * Error log
     */
    Error(4);

    /**
     * The ids rise with severity, and IMMLog filters by comparing them, so this order must be
     * kept.
     */
    private int id;

    IMMLogType(int id) {
	this.id = id;
    }

    public int getType() {
	return this.id;
    }
}
