package com.zalrevo.logger;

/**
 * IMMLog calls start only on the first start after being stopped and close on every stop. A level
 * method is called only when the registered level is at or below the message level. time is the
 * millisecond clock at dispatch, and exception is null for plain error messages.
 */
public interface ILogListener {

	/**
	 * method that starts the logger
	 */
	public void start();

	/**
	 * method that closes the logger
	 */
	public void close();

	/**
	 * Print a warning in the warning log
	 * 
	 * @param className
	 *            name of the class that call this method
	 * @param message
	 *            the message to log
	 * @param time
	 *            the timestamp for the message
	 */
	public void w(String className, String message, long time);

	/**
	 * Print a message in the debug log
	 * 
	 * @param className
	 *            name of the class that call this method
	 * @param message
	 *            the message to log
	 * @param time
	 *            the timestamp for the message
	 */
	public void d(String className, String message, long time);

	/**
	 * Print a message in the error log
	 * 
	 * @param className
	 *            name of the class that call this method
	 * @param message
	 *            the message to log
	 * @param exception
	 *            the exception to log
	 * @param time
	 *            the timestamp for the message
	 */
	public void e(String className, String message, Exception exception,
                      long time);

	/**
	 * Print a message in the info log
	 * 
	 * @param className
	 *            name of the class that call this method
	 * @param message
	 *            the message to log
	 * @param time
	 *            the timestamp for the message
	 */
	public void i(String className, String message, long time);

	/**
	 * Print a message in the verbose log
	 * 
	 * @param className
	 *            name of the class that call this method
	 * @param message
	 *            the message to log
	 * @param time
	 *            the timestamp for the message
	 */
	public void v(String className, String message, long time);
}
