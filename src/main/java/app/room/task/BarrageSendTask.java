/*
 * Sends a chat message to a room. The task builds its request URL from the room id and the message
 * text, and supplies a generic parser typed for SendBarrage to read the reply.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.GenericParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.struct.SendBarrage;

public class BarrageSendTask extends HttpTaskWithErrorToast<GenericParser<SendBarrage>> {
    public long roomId;
    public String content;

    public BarrageSendTask(Context context, ResultCallback<GenericParser<SendBarrage>> resultCallback, long roomId, String content) {
        super(context, resultCallback);
        this.roomId = roomId;
        this.content = content;
    }

    @Override
    public String getUrl() {
        return ApiUrls.roomChatUrl(roomId, content);
    }


    @Override
    public GenericParser<SendBarrage> newResultInstance() {
        // The trailing braces create an anonymous subclass, which records SendBarrage as its
        // generic superclass argument. A plain new GenericParser<SendBarrage>() would erase that
        // type at runtime.
        return new GenericParser<SendBarrage>(){};
    }

    @Override
    public int getRequestId() {
        return 51010802;
    }
}
