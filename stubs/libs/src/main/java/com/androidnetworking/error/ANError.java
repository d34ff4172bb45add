/** Stand-in for Fast Android Networking's request error, written for this app. */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorBody;

    /** A failure before any answer: IO, or a request that could not be built. */
    public ANError(Throwable cause) {
        super(String.valueOf(cause), cause);
        this.errorBody = null;
    }

    /** An answer that could not be used: a non-2xx status, or a body that does not parse. */
    public ANError(String detail, String errorBody, Throwable cause) {
        super(detail, cause);
        this.errorBody = errorBody;
    }

    /** The body the server answered with, or null when there was no answer. */
    public String getErrorBody() {
        return errorBody;
    }
}
