package com.zalrevo.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class offers static methods to log information
 */
public class IMMLog {

    private static boolean running = false;
    /**
     * Listeners are called in registration order. A listener registered twice gets every message
     * twice. Registering or unregistering from inside a callback makes the for-each loops throw
     * ConcurrentModificationException.
     */
    private static List<ResponseLog> listenerList = new ArrayList<ResponseLog>();

    /**
     * Checks whether the logger is running or not
     * 
     * @return true when the logger is running
     */
    public static boolean isRunning() {
	return running;
    }

    /**
     * Adds a new listener to the log
     * 
     * @param l
     *            listener to add
     */
    public static void registerListener(ILogListener l, IMMLogType type) {
	// Registering never calls start, even while running, and messages are dispatched whether or
	// not the logger is running.
	listenerList.add(new ResponseLog(l, type));
    }

    /**
     * Removes a listener from the response list
     * 
     * @param l
     *            listener to remove
     */
    public static void unregisterListener(ResponseLog l) {
	// ResponseLog does not override equals, so this removes only the exact wrapper instance, as
	// obtained from getListeners.
	listenerList.remove(l);
    }

    /**
     * Returns the list of listeners
     * 
     * @return listenerList;
     */
    public static List<ResponseLog> getListeners() {
	// This returns the live list, so changes made through it affect dispatch.
	return listenerList;
    }

    /**
     * method for verbose messages
     * 
     * @param className
     *            name of the class that call this method
     * @param message
     *            the message to log
     */
    public static void v(String className, String message) {

	for (ResponseLog listener : listenerList) {
	    // A listener receives messages at or above its registered level. For example, one
	    // registered at Info(2) gets i, w and e but not v or d, while every listener passes this
	    // Verbose check.
	    if (listener.getLogType().getType() <= IMMLogType.Verbose.getType())
		listener.getListener().v(className, message, System.currentTimeMillis());
	}
    }

    /**
     * method for info messages
     * 
     * @param className
     *            name of the class that call this method
     * @param message
     *            the message to log
     */
    public static void i(String className, String message) {

	for (ResponseLog listener : listenerList) {
	    if (listener.getLogType().getType() <= IMMLogType.Info.getType())
		listener.getListener().i(className, message, System.currentTimeMillis());
	}
    }

    /**
     * method for warning messages
     * 
     * @param className
     *            name of the class that call this method
     * @param message
     *            the message to log
     */
    public static void w(String className, String message) {

	for (ResponseLog listener : listenerList) {
	    if (listener.getLogType().getType() <= IMMLogType.Warn.getType())
		listener.getListener().w(className, message, System.currentTimeMillis());
	}
    }

    /**
     * method for error messages
     * 
     * @param className
     *            name of the class that call this method
     * @param message
     *            the message to log
     */
    public static void e(String className, String message) {

	for (ResponseLog listener : listenerList) {
	    if (listener.getLogType().getType() <= IMMLogType.Error.getType())
		listener.getListener().e(className, message, null, System.currentTimeMillis());
	}

    }

    /**
     * method for error messages
     * 
     * @param className
     *            name of the class that call this method
     * @param message
     *            the message to log
     * @param e
     *            Exception
     */
    public static void e(String className, String message, Exception e) {

	for (ResponseLog listener : listenerList) {
	    if (listener.getLogType().getType() <= IMMLogType.Error.getType())
		listener.getListener().e(className, message, e, System.currentTimeMillis());
	}

    }

    /**
     * method for debug messages
     * 
     * @param className
     *            name of the class that call this method
     * @param message
     *            the message to log
     */
    public static void d(String className, String message) {

	for (ResponseLog listener : listenerList) {
	    if (listener.getLogType().getType() <= IMMLogType.Debug.getType())
		listener.getListener().d(className, message, System.currentTimeMillis());
	}

    }

    /**
     * method that starts the logger
     */
    public static void start() {

	// A repeated start does not call listeners' start again.
	if (running == false) {
	    running = true;
	    for (ResponseLog listener : listenerList) {
		listener.getListener().start();
	    }
	}
    }

    /**
     * method that closes the logger
     */
    public static void stop() {

	// This is not guarded, so every call closes all listeners again.
	running = false;
	for (ResponseLog listener : listenerList) {
	    listener.getListener().close();
	}
    }
}
