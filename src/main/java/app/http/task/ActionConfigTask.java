/*
 * Describes one HTTP request whose URL is built from a type code and a keyword, with the response
 * parsed by PictureIdParser under a fixed request id.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.PictureIdParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class ActionConfigTask extends HttpTaskWithErrorToast<PictureIdParser> {

    public int type = -1;
    public String keyword;

    public ActionConfigTask(int type, String keyWord, ResultCallback<PictureIdParser> callback) {
        super(callback);
        this.type = type;
        this.keyword = keyWord;
    }

    @Override
    public String getUrl() {
        // The URL is built from the current field values on each call, so changing type or keyword
        // afterwards changes it.
        return ApiUrls.buildPictureUploadUrl(type, keyword);
    }

    @Override
    public PictureIdParser newResultInstance() {
        return new PictureIdParser();
    }

    @Override
    public int getRequestId() {
        return 40000027;
    }

}
