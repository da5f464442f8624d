package unnamed;

/**
 * One-shot completion listener that EventListenerRegistry keeps per endpoint.
 */
public interface AnalyticsCallback {

    void onComplete(boolean success);

}
