/*
 * Maps failures of API requests to ApiErrorType values, either from an HTTP status code or from
 * the class of a Volley error. The checks run in order and the first match wins, so an error that
 * fits several branches takes the earliest one.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ApiErrorMapper {

    public static void logError(String tag, ApiErrorType code, VolleyError error){
    }

    public static ApiErrorType fromStatusCode(int statusCode) {
        if (statusCode == 401) {
            return ApiErrorType.AUTH_ERROR;
        } else if (statusCode == 500) {
            return ApiErrorType.UNKNOWN_ERROR;
        } else if (statusCode == 403) {
            return ApiErrorType.FORBIDDEN;
        } else if (statusCode == 412) {
            return ApiErrorType.PRE_CONDITION_FAILED;
        } else {
            return ApiErrorType.UNKNOWN_ERROR;
        }
    }

    public static ApiErrorType fromVolleyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            return ApiErrorType.TIMEOUT;
        } else if (error instanceof AuthFailureError) {
            return ApiErrorType.UNAUTHORIZED;
        } else if (error instanceof ServerError) {
            // A ServerError may carry no response. In that case, as for any status other than 404,
            // 400 or 412, the result is SERVER_ERROR.
            if (error.networkResponse != null) {
                final int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404) {
                    return ApiErrorType.NOT_FOUND;
                } else if (statusCode == 400) {
                    return ApiErrorType.BAD_REQUEST;
                } else if (statusCode == 412) {
                    return ApiErrorType.PRE_CONDITION_FAILED;
                }
            }

            return ApiErrorType.SERVER_ERROR;
        } else if (isNetworkError(error)) {
            return ApiErrorType.NO_CONNECTION;
        } else if (error instanceof ParseError) {
            return ApiErrorType.PARSING_ERROR;
        } else if (error instanceof UpdateAvailableError) {
            return ApiErrorType.UPDATE_AVAILABLE;
        } else if (error instanceof RenewTokenError) {
            return ApiErrorType.RENEW_TOKEN_ERROR;
        } else if (error instanceof ConnectionError){
            return ApiErrorType.FORBIDDEN;
        } else {
            return ApiErrorType.UNKNOWN_ERROR;
        }
    }

    private static boolean isNetworkError(final Object error) {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }

}
