package com.lanlevio.platfrom.net.http.callback;

/**
 * The answer of a platform server request, on the main thread.
 */
public interface JosnCallback<T> {
    /**
     * For each request, exactly one of the two is called.
     */
    void onSuccess(T t);

    void onFailure(Exception e);
}
