/*
 * Generic base for HTTP tasks whose result type is a parser; it passes construction straight up
 * and fixes the error flags at 3.
 */
package app.http.request;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.http.parser.AbstractParser;

public abstract class BaseTask<T extends AbstractParser> extends HttpTask<T> {

    public BaseTask(Context context, ResultCallback<T> callback) {
        super(context, callback);
    }

    @Override
    public int getErrorFlags() {
        return 3;
    }
}
