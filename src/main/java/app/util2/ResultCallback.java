/*
 * Receives what RxUtils.subscribeWithCallback reports: a successful result or an error code with
 * messages.
 */
package app.util2;

public interface ResultCallback<T> {
    void onError(long errCode, String errMsg, Throwable throwable, String s);

    void onResult(T t);
}
