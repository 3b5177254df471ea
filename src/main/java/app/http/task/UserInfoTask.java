/*
 * A request whose URL is built from a room id and a name, parsed as raw JSON under a fixed request
 * id. It does not override isCacheable.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RawJsonParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class UserInfoTask extends HttpTaskWithErrorToast<RawJsonParser> {

    public String name;

    public int roomId;

    /**
     * Takes roomId before name, the reverse of the order in which the fields are declared.
     */
    public UserInfoTask(int roomId, String name, ResultCallback<RawJsonParser> callback) {
        super(callback);
        this.name = name;
        this.roomId = roomId;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildResUrl(roomId, name);
    }

    @Override
    public RawJsonParser newResultInstance() {
        return new RawJsonParser();
    }

    @Override
    public int getRequestId() {
        return 10004021;
    }
}
