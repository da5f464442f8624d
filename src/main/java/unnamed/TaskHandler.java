package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Ensures the results are posted to the Main Thread.
 */
class TaskHandler extends Handler {
	/**
	 * Standard handleMessage.
	 * 
	 * @param msg
	 *            The message which is either {@link #TASK_COMPLETE}, {@link #ON_PROGRESS_UPDATE}, or
	 *            {@link #CANCELLED}.
	 */
	@Override
	public void handleMessage(final Message msg) {
		// msg.obj must be a TaskMessage for every message type. The handler runs on the looper of
		// the thread that first initialized BaseTask.
		final TaskMessage taskMessage = (TaskMessage) msg.obj;

		switch (msg.what) {
			case TASK_COMPLETE:
				// TaskFuture wraps the result as a single vararg, so it is always at index 0.
				taskMessage.task.finish(taskMessage.data[0]);
				break;
			case ON_PROGRESS_UPDATE:
				taskMessage.task.onProgressUpdate(taskMessage.data);
				break;
			case CANCELLED:
				// Cancel messages carry null data, so only the task is read.
				taskMessage.task.onCancelled();
			default:
				break;
		}
	}

	/**
	 * Task was successfully finished, and should call {@link BaseTask#onPostExecute(Object)} on the Main Thread.
	 */
	public static final int TASK_COMPLETE = 1;

	/**
	 * The task published progress, delivered to {@link BaseTask#onProgressUpdate(Object...)}.
	 */
	public static final int ON_PROGRESS_UPDATE = 2;

	/**
	 * The task was cancelled.
	 */
	public static final int CANCELLED = 3;
}
