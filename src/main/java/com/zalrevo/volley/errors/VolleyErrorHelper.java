package com.zalrevo.volley.errors;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorvira.android.R;

/**
 * Utility class for managing/handling {@link VolleyError}.
 */
public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user against the specified error object.
     * Returns a general message with the specified default message id.
     *
     * @param context
     * @param error
     * @param defaultMessageId
     * @return the message for the error type
     */
    public static String getMessage(Context context, ErrorType error, int defaultMessageId) {
        // The default message is resolved before the switch. So defaultMessageId must be a valid
        // string resource even when error has its own message, or this throws.
        String defaultMessage = context.getResources().getString(defaultMessageId);
        String returnMessage;

        // A null error throws NullPointerException, as switching on a null enum does.
        switch (error) {
        case TIMEOUT:
            returnMessage = context.getString(R.string.error_timeout);
            break;
        case AUTH_ERROR:
            returnMessage = context.getString(R.string.error_authentication);
            break;
        case SERVER_ERROR:
            returnMessage = context.getString(R.string.error_server);
            break;
        case NO_CONNECTION:
            returnMessage = context.getString(R.string.error_no_connection);
            break;
        case PARSING_ERROR:
            returnMessage = context.getString(R.string.error_parsing_json);
            break;
        // This covers UNKNOWN_ERROR and any other ErrorType without a dedicated message.
        default:
            returnMessage = context.getString(defaultMessageId);
            break;
        }

        return returnMessage;
    }

    /**
     * Returns appropriate message which is to be displayed to the user against the specified error object.
     * Returns a default message in case of errors.
     *
     * @param context the current <code>context</code>
     * @param error the type of error (<code>VolleyError</code>)
     * @return a not <code>null</code> <code>String</code>
     */
    public static String getMessage(Context context, ErrorType error) {
        // R.string.error_unknown is the fallback for types without their own message.
        return getMessage(context, error, R.string.error_unknown);
    }

    /**
     * Tries to extract the error type from the passed {@link VolleyError}.
     * In order to correctly work, the right type of error must be thrown by the request.
     * For example, in case of wrong authentication we wants to throw an <code>AuthFailureError</code>.
     *
     * @param error the <code>VolleyError</code>.
     * @return the error type of the passed {@link VolleyError VolleyError}, if the error is <code>null</code> or
     * cannot be determined, the return value is <code>ErrorType.UNKNOWN_ERROR</code>
     */
    public static ErrorType getRequestErrorType(VolleyError error) {
        // The checks run in this order and the first match wins, so an error that is an instance
        // of several checked types maps to the earliest. A null error matches nothing and yields
        // UNKNOWN_ERROR.
        if (error instanceof TimeoutError) {
            // we need a timeout error if the connection timed out
            return ErrorType.TIMEOUT;
        }
        if (error instanceof AuthFailureError) {
            // an authentification failure error
            return ErrorType.AUTH_ERROR;
        }
        if (error instanceof ServerError) {
            // the server responded with an error
            return ErrorType.SERVER_ERROR;
        }
        if (isNetworkProblem(error)) {
            // either a network error or no connection
            return ErrorType.NO_CONNECTION;
        }
        if (error instanceof ParseError) {
            // the parsing of the response failed
            return ErrorType.PARSING_ERROR;
        }

        // any other error not foreseen
        return ErrorType.UNKNOWN_ERROR;
    }

    /**
     * Tries to extract the error type from the passed {@link Throwable}.
     * In order to correctly work, the right type of error must be thrown by the request.
     * For example, in case of wrong authentification we wants to throw an <code>AuthFailureError</code>.
     *
     * NOTE: This method is useful where the {@link VolleyError} is only available as a {@link Throwable}.
     *
     * @param error the <code>VolleyError</code>.
     * @return the error type of the passed {@link VolleyError VolleyError}, if the error is <code>null</code> or
     * cannot be determined, the return value is <code>ErrorType.UNKNOWN_ERROR</code>
     */
    public static ErrorType getRequestErrorType(Throwable error) {
        // These are the same checks in the same order as the VolleyError overload, so keep both in
        // step. A VolleyError argument picks that overload; other Throwables land here.
        if (error instanceof TimeoutError) {
            // we need a timeout error if the connection timed out
            return ErrorType.TIMEOUT;
        }
        if (error instanceof AuthFailureError) {
            // an authentification failure error
            return ErrorType.AUTH_ERROR;
        }
        if (error instanceof ServerError) {
            // the server responded with an error
            return ErrorType.SERVER_ERROR;
        }
        if (isNetworkProblem(error)) {
            // either a network error or no connection
            return ErrorType.NO_CONNECTION;
        }
        if (error instanceof ParseError) {
            // the parsing of the response failed
            return ErrorType.PARSING_ERROR;
        }

        // any other error not foreseen
        return ErrorType.UNKNOWN_ERROR;
    }

    /**
     * Takes Object so that both getRequestErrorType overloads can share it.
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

}
