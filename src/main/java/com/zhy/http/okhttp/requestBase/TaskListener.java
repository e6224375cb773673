package com.zhy.http.okhttp.requestBase;

/**
 * Callbacks of a request task. Both run on the main thread: onTaskStart inside execute(),
 * onTaskComplete when the reply (or the failure) has arrived.
 */
public interface TaskListener<T> {

    void onTaskStart(TaskListener<T> listener);

    /**
     * result is the parsed reply of any HTTP code, with e null; a network failure gives
     * (null, IOException), a body that does not parse (null, AbException).
     */
    void onTaskComplete(TaskListener<T> listener, T result, Exception e);
}
