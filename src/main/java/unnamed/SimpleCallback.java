/*
 * Callback for a request's success, failure status code or error type.
 */
package unnamed;

public interface SimpleCallback<T> {

	void onSuccess(T result, ApiEndpoint requestType, boolean dataIsLocal);

	boolean onFailCode(ApiEndpoint requestType, int code);

	boolean onError(ApiEndpoint requestType, ApiErrorType errorType);

}
