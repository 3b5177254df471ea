/*
 * HttpTask variant whose flags 0x01 turn on result and failure dispatch, with errors shown as
 * toasts.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;

/**
 * HTTP请求任务
 */
public abstract class HttpTaskWithErrorToast<T extends AbstractParser> extends HttpTask<T> {

    public HttpTaskWithErrorToast(ResultCallback<T> callback) {
        super(callback);
    }


    public HttpTaskWithErrorToast(Context context) {
        super(context);
    }


    public HttpTaskWithErrorToast(Context context, ResultCallback<T> callback) {
        super(context, callback);
    }

    /**
     * Setting bit 0 opens the dispatch gate, and leaving bit 1 clear selects a Toast.
     */
    @Override
    public int getErrorFlags() {
        return 0x01;
    }
}
