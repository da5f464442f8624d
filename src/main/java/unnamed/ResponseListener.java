package unnamed;

/**
 * Receives a task's outcome; onResult can transform a successful result before onSuccess gets it.
 */
public interface ResponseListener<T> {

	void onSuccess(T result, ApiEndpoint endpoint);

	boolean onFailCode(ApiEndpoint requestType, int code);

	boolean onError(ApiEndpoint requestType, ApiErrorType errorType);

	void onStart(ApiEndpoint requestType);

	T onResult(T result, ApiEndpoint requestType);

}
