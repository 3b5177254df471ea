/*
 * Requests a URL built from an action id, page and parameter string, parses the response as raw
 * JSON, and records the built URL as a statistics remark.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RawJsonParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.util3.StatRemarkReporter;

public class ActionDebugTask extends HttpTaskWithErrorToast<RawJsonParser> {

    public String params;
    public int page = -1;
    public int actionId;

    public ActionDebugTask(int actionId, int page, String params, ResultCallback<RawJsonParser> callback) {
        super(callback);
        this.page = page;
        this.params = params;
        this.actionId = actionId;
    }

    @Override
    public String getUrl() {
        String url = ApiUrls.buildResTypeUrl(actionId, page, params);
        // This runs on every getUrl call, so a remark is recorded each time the URL is built, not
        // once per task.
        StatRemarkReporter.insertRemarkPairs("debug_page", "action_debug", "param", url);
        return url;
    }

    @Override
    public RawJsonParser newResultInstance() {
        return new RawJsonParser();
    }

    @Override
    public int getRequestId() {
        return 10004022;
    }
}
