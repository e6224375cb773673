package com.zhy.http.okhttp.requestBase;

/**
 * A reply that arrived but could not be read: not a network error.
 */
public class AbException extends Exception {

    public AbException(String message) {
        super(message);
    }
}
