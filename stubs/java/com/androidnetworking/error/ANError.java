/* Stand-in for the networking library's error (see AndroidNetworking). */
package com.androidnetworking.error;

public class ANError extends Exception {

    /**
     * Only a message and cause here; the library's error also has code, body and detail.
     */
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
