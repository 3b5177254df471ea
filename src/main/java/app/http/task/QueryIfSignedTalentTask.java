/*
 * A cacheable request with a fixed, argument-free URL whose response is parsed into a
 * QueryIfSignedTalentBean, with three error codes returned as ignored.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.QueryIfSignedTalentBean;

import app.http.parser.GenericParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

/**
 * 查询是否为签约达人
 */
public class QueryIfSignedTalentTask extends HttpTaskWithErrorToast<GenericParser<QueryIfSignedTalentBean>> {

    public QueryIfSignedTalentTask(Context context, ResultCallback<GenericParser<QueryIfSignedTalentBean>> callback) {
        super(context, callback);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildUserTokenUrl();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Builds a new array on each call. It holds 0 and two specific server codes, returned to
        // the base task as codes to ignore.
        return new long[] { 0L, 30001002L, 5102030201L };
    }

    @Override
    public GenericParser<QueryIfSignedTalentBean> newResultInstance() {
        // An anonymous subclass, as with the other generic parsers, so the bean type stays visible
        // to reflection.
        return new GenericParser<QueryIfSignedTalentBean>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 51020302;
    }
}
