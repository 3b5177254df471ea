/*
 * Callback that receives the parsed result; implementations may throw any checked exception.
 */
package app.http.request;

import app.http.parser.AbstractParser;

public interface ResultCallback<T extends AbstractParser> {
    public void onResult(final T result) throws Exception;
}
