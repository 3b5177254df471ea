package com.galmeto.kkcommon.sns.httpnew;

import android.content.Context;

import app.shared.common.http.parser.core.BaseParser;
import app.shared.common.http.task.HttpCallback;

/**
 * HTTP请求任务
 */
public abstract class HttpTaskWithErrorToast<T extends BaseParser> extends HttpTask<T> {

    public HttpTaskWithErrorToast(HttpCallback<T> callback) {
        super(callback);
    }


    public HttpTaskWithErrorToast(Context context) {
        super(context);
    }


    public HttpTaskWithErrorToast(Context context, HttpCallback<T> callback) {
        super(context, callback);
    }

    /**
     * Sets bit 0 so that results and failures reach the UI. With bit 1 clear, errors show as
     * toasts.
     */
    @Override
    public int getErrorFlags() {
        return 0x01;
    }
}
