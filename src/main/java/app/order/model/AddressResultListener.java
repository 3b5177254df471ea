/*
 * Abstract ResultCallback for AbstractParser results that declares nothing of its own.
 */
package app.order.model;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;

public abstract class AddressResultListener implements ResultCallback<AbstractParser> {
}
