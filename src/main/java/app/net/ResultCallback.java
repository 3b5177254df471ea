/*
 * Receives a request's parsed bean, or an error code and message.
 */
package app.net;

public interface ResultCallback<T> {

    void onResult(T bean);

    void onError(long errorCode, String msg);
}
