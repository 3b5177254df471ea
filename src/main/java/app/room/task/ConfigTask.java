/*
 * Requests the URL given by ApiUrls.userNewsCountUrl and parses the reply with a CouponParser. The
 * result goes to the callback passed at construction.
 */
package app.room.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.CouponParser;
import app.net.api.ApiUrls;

public class ConfigTask extends HttpTask {

    @Override
    public int getRequestId() {
        return 10005072;
    }

    @Override
    public String getUrl() {
        return ApiUrls.userNewsCountUrl();
    }

    @Override
    public AbstractParser newResultInstance() {
        return new CouponParser();
    }

    /**
     * The task has no fields, so every instance builds the same URL.
     */
    public ConfigTask(ResultCallback<CouponParser> callback) {
        super(callback);
    }
}
