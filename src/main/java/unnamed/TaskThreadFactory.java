/*
 * Names pool threads "AsyncTaskEx #1", "#2" and so on in creation order; the atomic counter keeps
 * names unique even when threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTaskEx #" + count.getAndIncrement());
    }
}
