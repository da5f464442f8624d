/*
 * Pairs a log listener with the minimum log type it should receive; IMMLog forwards messages whose
 * level number is at least that type's.
 */
package com.zalrevo.logger;

/**
 * An implementation of log response
 */
public class ResponseLog {

	ILogListener listener;
	IMMLogType logType;

	public ResponseLog(ILogListener _l, IMMLogType _logType) {
		this.listener = _l;
		this.logType = _logType;
	}

	public ILogListener getListener() {
		return listener;
	}

	public void setListener(ILogListener _l) {
		this.listener = _l;
	}

	public IMMLogType getLogType() {
		return logType;
	}

	public void setLogType(IMMLogType lt) {
		this.logType = lt;
	}

}
