package com.zalrevo.volley.errors;

/**
 * The kind of a failed request, as told apart by {@link VolleyErrorHelper}.
 */
public enum ErrorType {
    TIMEOUT,
    AUTH_ERROR,
    SERVER_ERROR,
    NO_CONNECTION,
    PARSING_ERROR,
    UNKNOWN_ERROR
}
