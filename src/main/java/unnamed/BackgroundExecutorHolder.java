/*
 * Holds the single BackgroundExecutor, created when this class is first initialized.
 */
package unnamed;

class BackgroundExecutorHolder {
	static final BackgroundExecutor instance = new BackgroundExecutor();
}
