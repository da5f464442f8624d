/*
 * Single-method contract for the work queued to the web logger's dispatcher.
 */
package com.zalrevo.logger.weblogger;

public interface WebLoggerTask {
    public void run();
}
