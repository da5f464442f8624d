package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Similar to {@link android.os.AsyncTask}, but runs on its own thread pool so multiple tasks can be executed in parallel.
 * <br />
 * <b>Note:</b> {@link #onPostExecute(Object)}, {@link #onProgressUpdate(Object...)} and {@link #onCancelled()} are delivered through a
 * static {@link android.os.Handler}.
 * <br />
 * <b>Note:</b> {@link #get()} is a blocking operation, so it should be called from a background thread to avoid blocking the Main Thread.
 * <br />
 * <b>Example usage:</b>
 * 
 * <pre>
 * new BaseTask&lt;String, Void, Boolean&gt;() {
 * 
 *   &#064;Override
 *   public Boolean doInBackground(String... params) {
 *     // do background stuff here
 *   }
 * 
 *   &#064;Override
 *   public void onPostExecute(Boolean result) {
 *     // do post-processing and update the UI
 *   }
 * }.execute(&quot;do stuff&quot;);
 * </pre>
 * 
 * 
 * @param <Params>
 *            The type of the parameters sent to the task upon execution.
 * @param <Progress>
 *            The type of the progress units published during the background computation.
 * @param <Result>
 *            The type of the result of the background computation.
 * 
 */
@SuppressWarnings("unused")
public abstract class BaseTask<Params, Progress, Result> {
	
	/**
	 * This queue is unbounded and shared by every BaseTask. ThreadPoolExecutor adds threads above
	 * the core size only when the queue refuses a task, so at most 5 tasks run at once and the
	 * rest wait.
	 */
	private static final LinkedBlockingQueue<Runnable> workQueue =new LinkedBlockingQueue<Runnable>();
    
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    
	/**
	 * Five core threads. The 10-second keep-alive applies only to threads above the core size.
	 */
	private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10,
                10, TimeUnit.SECONDS, workQueue, threadFactory);

	/**
	 * Static handler so a Main Thread is always available.
	 */
	static final TaskHandler resultHandler = new TaskHandler();

	/**
	 * Holds the state of the AsyncTask.
	 */
	private volatile TaskStatus status = TaskStatus.PENDING;

	/**
	 * Called when the AsyncTask is executing on the worker thread.
	 * 
	 * @param params
	 *            The parameters sent to the task upon execution.
	 * @return The result of the background computation.
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * Called on the calling thread before the AsyncTask is executed on the worker Thread. Can be used to display a progress indicator. If not
	 * overridden, does nothing.
	 */
	protected void onPreExecute() {
	}

	/**
	 * Called on the Main Thread after the AsyncTask has finished executing. If not overridden, does nothing.
	 * 
	 * @param result
	 *            The result of the background computation.
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * Optionally override this if you can update the UI during the asynchronous work.
	 * 
	 * @param values
	 *            The progress units published during the background computation.
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * Called on the Main Thread after the AsyncTask was cancelled. If not overridden, does nothing.
	 */
	protected void onCancelled() {
	}

	/**
	 * The actual Callable performing the work in a separate thread. Returns the result of the background computation as to be passed to
	 * {@link #onPostExecute(Object)}.
	 */
	private final WorkerCallable<Params, Result> worker = new TaskWorker(this);

	/**
	 * The FutureTask that wraps the actual work taking place in a separate thread.
	 */
	private final FutureTask<Result> future = new TaskFuture(this, worker);

	/**
	 * Calling this after the task is started, causes a blocking operation until the task is finished.
	 * 
	 * @return The result of the background computation.
	 * @throws InterruptedException
	 *             if the current thread was interrupted while waiting
	 * @throws ExecutionException
	 *             if the computation threw an exception
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}


	/**
	 * Starts the AsyncTask execution.
	 * 
	 * @param params
	 *            Parameters, if any, sent to the task upon execution.
	 * @return This task.
	 */
    public final BaseTask<Params, Progress, Result> execute(Params... params) {
		// Status moves only PENDING to RUNNING to FINISHED, so an instance runs at most once.
		// FINISHED is set later on the handler thread, so until then a second call fails as
		// RUNNING.
		if (status != TaskStatus.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed "
							+ "(a task can be executed only once)");
				default:
					break;
			}
		}

		// The task is marked as running
		status = TaskStatus.RUNNING;

		// Runs synchronously on the caller's thread before the work is queued, so anything set up
		// here is in place before doInBackground starts.
		onPreExecute();

		// Store the parameters so the worker can access them
		worker.params = params;

		// The params must be stored before this call. Handing the task to the executor makes that
		// write visible to the worker thread that reads params in call().
		executor.execute(future);

		return this;
	}

	/**
	 * Handles the result after the task has finished, by delivering it to {@link #onPostExecute(Object)}.
	 * 
	 * @param result
	 *            The result of the background computation.
	 */
	void finish(Result result) {
		// Called by TaskHandler on the handler's thread. Status becomes FINISHED only after
		// onPostExecute returns, even if it throws.
		onPostExecute(result);

		// A task can only be executed once
		status = TaskStatus.FINISHED;
	}
}
