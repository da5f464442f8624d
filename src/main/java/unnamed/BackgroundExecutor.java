/*
 * Gives the whole process one executor with a single worker thread, so submitted commands run one
 * at a time in the order they were queued. FragmentTransition reads the queue size to decide how
 * long each job waits.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

	private static BackgroundExecutor instance;

	/**
	 * Single-thread pool that runs the queued commands in order.
	 */
	private ThreadPoolExecutor executor;
	private LinkedBlockingQueue<Runnable> queue;

	public synchronized static BackgroundExecutor getInstance() {
		// The holder class is initialized on first access, which creates the shared instance then.
		if (instance == null)
			instance = BackgroundExecutorHolder.instance;

		return instance;
	}

	BackgroundExecutor() {
		queue = new LinkedBlockingQueue<Runnable>();
		// With core and maximum both 1, the 120-second keep-alive does not retire the worker, and
		// the unbounded queue accepts every command.
		executor = new ThreadPoolExecutor(1, 1, 120L, TimeUnit.SECONDS, queue);
	}

	public synchronized int getQueueSize() {
		// This counts only waiting commands, not the one that is running.
		return queue.size();
	}

	public synchronized void execute(Runnable command) {
		// A null command is dropped silently instead of being queued.
		if (command != null)
			executor.execute(command);
	}

}
