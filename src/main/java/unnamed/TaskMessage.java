package unnamed;

/**
 * Used to return data to the Main Thread from the non-UI thread by {@link TaskHandler}.
 * 
 * 
 * @param <Data>
 *            The type of the data.
 */
class TaskMessage<Data> {
	/**
	 * @param task
	 *            The object that did the post.
	 * @param data
	 *            The object {@link BaseTask#onPostExecute(Object)} will get.
	 */
	TaskMessage(final BaseTask task, final Data... data) {
		// data is varargs: one result becomes a one-element array, while an explicit (Object[])
		// null leaves data itself null.
		this.task = task;
		this.data = data;
	}

	/**
	 * The object the result was posted to.
	 */
	final BaseTask task;

	/**
	 * The data delivered to {@link BaseTask#onPostExecute(Object)}, {@link BaseTask#onCancelled()}, or
	 * {@link BaseTask#onProgressUpdate(Object...)}.
	 */
	final Data[] data;
}
