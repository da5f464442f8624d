/*
 * Unit of work for one log call. When run, it stores the entry with the next local id and the
 * current registration id, then starts an upload if WebLogger allows one.
 */
package com.zalrevo.logger.weblogger;

class WebLoggerLogTask implements WebLoggerTask {


    final WebLogger logger;
    final long timestamp;
    final String level;
    final String tag;
    final String message;
    final String stackTrace;

    WebLoggerLogTask(WebLogger logger, long timestamp, String level, String tag, String message, String stackTrace) {
        this.logger = logger;
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    @Override
    public void run() {

        WebLoggerLogData data = new WebLoggerLogData(logger.mDevice.getLastId(),
                logger.mDevice.getRegistrationDeviceId(), timestamp, level, tag, message, stackTrace);
        WebLoggerPersistenceManager.add(logger.mContext, data);

        // sendLogs waits on network requests, so whatever runs this task is held until the upload
        // finishes.
        if (logger.canSendLogs()) {
            logger.sendLogs();
        }
    }

}
