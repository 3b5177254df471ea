/*
 * Sends an owner id and a target id to the black URL builder and parses the reply into
 * TagCodeParser; it is cacheable and does not override equals or hashCode.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.TagCodeParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class PairTask extends HttpTaskWithErrorToast<TagCodeParser> {
    public long ownerId;
    public long targetId;

    /**
     * The callback comes before the two ids in this constructor.
     */
    public PairTask(Context mContext, ResultCallback<TagCodeParser> mCallback, long ownerId, long targetId) {
        super(mContext, mCallback);
        this.ownerId = ownerId;
        this.targetId = targetId;
    }

    @Override
    public String getUrl() {
        // Order matters here: ownerId is passed before targetId.
        return ApiUrls.buildBlackUrl(ownerId, targetId);
    }
    @Override
    public int getRequestId() {
        return 51011001;
    }

    @Override
    public TagCodeParser newResultInstance() {
        return new TagCodeParser();
    }
    @Override
    public boolean isCacheable() {
        return true;
    }
}
