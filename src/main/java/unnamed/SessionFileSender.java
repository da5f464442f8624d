/*
 * Sends batches of files through a FileSender, gated by a RetryBackoff. A failed send delays the
 * next attempt, and a success resets the backoff.
 */
package unnamed;

import java.io.File;
import java.util.List;

class SessionFileSender implements FileSendingStrategy {
    private final FileSender fileSender;
    private final RetryBackoff backoff;

    public static SessionFileSender create(FileSender fileSender) {
        // The policy combines BackoffInterval(1000L, 8), a jitter of 0.1 and RetryLimit(5). These
        // values are the same for every instance that create makes.
        BackoffInterval backoffInterval = new BackoffInterval(1000L, 8);
        JitterBackoff jitterBackoff = new JitterBackoff(backoffInterval, 0.1);
        RetryLimit retryLimit = new RetryLimit(5);
        BackoffPolicy backoffPolicy = new BackoffPolicy(jitterBackoff, retryLimit);
        RetryBackoff retryBackoff = new RetryBackoff(backoffPolicy);
        return new SessionFileSender(fileSender, retryBackoff);
    }

    SessionFileSender(FileSender fileSender, RetryBackoff retryBackoff) {
        this.fileSender = fileSender;
        this.backoff = retryBackoff;
    }

    @Override
    public boolean send(List<File> batch) {
        boolean sent = false;
        long now = System.nanoTime();
        // While the backoff still blocks retries, the batch is not attempted and false is
        // returned. System.nanoTime supplies a monotonic clock for these checks.
        if (this.backoff.canRetry(now)) {
            if (this.fileSender.send(batch)) {
                sent = true;
                this.backoff.reset();
            } else {
                this.backoff.retry(now);
            }
        }

        return sent;
    }
}
