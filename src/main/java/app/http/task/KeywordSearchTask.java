/*
 * Carries a keyword and paging values into the upload URL builder and parses the reply into
 * ResIdParser, keeping the inherited equality and caching.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.ResIdParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class KeywordSearchTask extends HttpTaskWithErrorToast<ResIdParser> {
    public String keyword;
    /**
     * The -1 initial values never survive construction, because the only constructor assigns both
     * fields.
     */
    public int pageNo = -1;
    public int pageSize = -1;
    public KeywordSearchTask(int pageSize, int pageNo, String keyword, ResultCallback<ResIdParser> mCallback) {
        super(mCallback);
        this.pageNo = pageNo;
        this.keyword = keyword;
        this.pageSize = pageSize;
    }
    @Override
    public String getUrl() {
        // Passes pageNo first and pageSize last, which differs from the order the constructor
        // takes them in.
        return ApiUrls.buildUploadUrl(pageNo, keyword, pageSize);
    }

    @Override
    public int getRequestId() {
        return 52080102;
    }

    @Override
    public ResIdParser newResultInstance() {
        return new ResIdParser();
    }
}
