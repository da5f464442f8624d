/*
 * Result callback with one success path and two failure paths, the failure ones also receiving the
 * parsed response.
 */
package unnamed;

import com.lorvira.core.models.BaseResponse;

public interface BaseCallback<T, U> {

	void onSuccess(T result, ApiEndpoint requestType, boolean dataIsLocal);

	boolean onFailCode(ApiEndpoint requestType, BaseResponse<U> response, int code);

	boolean onError(ApiEndpoint requestType, BaseResponse<U>  response, ApiErrorType code);

}
