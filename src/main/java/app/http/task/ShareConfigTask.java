/*
 * Looks up a share config entry by key through the URL-check builder and parses it into a parser
 * typed for GetShareConfigBean. It ignores the listed error codes and has caching on.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.GetShareConfigBean;

import app.http.parser.GenericParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class ShareConfigTask extends HttpTaskWithErrorToast<GenericParser<GetShareConfigBean>> {

    public String  configKey;

    public ShareConfigTask(Context mContext, ResultCallback<GenericParser<GetShareConfigBean>> mCallback , String configKey) {
        super(mContext, mCallback);
        this.configKey = configKey;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildUrlCheckUrl(configKey);
    }

    @Override
    public int getRequestId() {
        return 51090306;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 10000000, 30001002};
    }

    @Override
    public GenericParser<GetShareConfigBean> newResultInstance() {
        // The empty braces make an anonymous subclass, which keeps GetShareConfigBean in its
        // generic superclass so the type can be read at runtime; a plain new would leave the type
        // argument erased.
        return new GenericParser<GetShareConfigBean>() {};
    }
    @Override
    public boolean isCacheable() {
        return true;
    }
}
