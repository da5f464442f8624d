package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * {@link FutureTask} that posts it's results to the Main Thread when done.
 */
class TaskFuture extends FutureTask {
	/**
	 * The task that wraps this callable.
	 */
	final BaseTask task;

	/**
	 * @param task
	 *            The {@link BaseTask} that wraps this future.
	 * @param callable
	 *            The actual {@link Callable} to call in a separate thread.
	 */
	TaskFuture(final BaseTask task, final Callable callable) {
		super(callable);
		this.task = task;
	}

	/**
	 * Posts it's result to the situated {@link BaseTask} through the static {@link TaskHandler}. Runs on a separate thread.
	 */
	@Override
	protected void done() {
		// Runs on the thread that completed or cancelled the future, not on the main thread.
		Object result = null;

		try {
			// This reads the same future, which is already complete, so it returns at once.
			result = task.get();
		} catch (final InterruptedException e) {
			Log.w("AsyncTaskEx", e);
		} catch (final ExecutionException e) {
			// An exception from doInBackground is rethrown on the worker thread with its original
			// cause, and no result message is sent.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (final CancellationException e) {
			// The task was cancelled
			BaseTask.resultHandler.obtainMessage(BaseTask.resultHandler.CANCELLED, new TaskMessage(task, (Object[]) null)).sendToTarget();
			// A cancelled task gets only onCancelled. The return skips the result message.
			return;
		} catch (final Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}

		// Deliver the result
		BaseTask.resultHandler.obtainMessage(BaseTask.resultHandler.TASK_COMPLETE, new TaskMessage(task, result)).sendToTarget();
	}
}
