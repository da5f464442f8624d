package unnamed;

import java.util.concurrent.Callable;

/**
 * The actual Callable performing the work in a separate thread. Returns the result of the background computation as to be passed to
 * {@link BaseTask#onPostExecute(Object)}.
 * 
 * 
 * @param <Params>
 *            The type of the parameters sent to the task upon execution.
 * @param <Result>
 *            The type of the result of the background computation, to be passed to {@link BaseTask#onPostExecute(Object)}.
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	/**
	 * Stores the given parameters here so they can be passed to {@link BaseTask#doInBackground(Object[])}.
	 */
	Params[] params;
}
