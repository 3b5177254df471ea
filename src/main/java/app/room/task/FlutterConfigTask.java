/*
 * Cacheable HTTP task that loads a resource from the fixed configUrl, with no parameters, and
 * parses it with an EmoticonParser.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.EmoticonParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class FlutterConfigTask extends HttpTask{
    public FlutterConfigTask(Context context, ResultCallback<EmoticonParser> callback) {
        super(context, callback);
    }

    /**
     * The return type is the raw AbstractParser because the class extends HttpTask without a type
     * argument.
     */
    @Override
    public AbstractParser newResultInstance() {
        return new EmoticonParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.configUrl();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 50002012;
    }
}
