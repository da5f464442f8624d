package unnamed;

import android.os.Process;

/**
 * The actual Callable performing the work in a separate thread. Returns the result of the background computation as to be passed to
 * {@link BaseTask#onPostExecute(Object)}.
 */
class TaskWorker extends WorkerCallable {
	/**
	 * @param task
	 *            The {@link BaseTask} that is being executed on a separate worker thread in the
	 *            {@link java.util.concurrent.FutureTask} wrapper.
	 */
	TaskWorker(final BaseTask task) {
		this.task = task;
	}

	/**
	 * The task that will be executed on a separate thread.
	 */
	final BaseTask task;

	/**
	 * Runs on a pooled thread. The lowered priority stays on that thread for every later task it
	 * runs. params is the array stored by execute().
	 */
	@Override
	public Object call() {
		// Run the work at background priority
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Execute the task code
		return task.doInBackground(params);
	}
}
