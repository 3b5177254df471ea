/*
 * Sends an owner id and a target id to the revoke URL builder and parses the reply into
 * TagCodeParser. It is cacheable and does not override equals or hashCode.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.TagCodeParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class TwoIdTask extends HttpTaskWithErrorToast<TagCodeParser> {
        public long ownerId;
        public long targetId;

    /**
     * The ids come before the callback, the reverse of PairTask's constructor.
     */
    public TwoIdTask(Context mContext, long ownerId, long targetId, ResultCallback<TagCodeParser> mCallback) {
        super(mContext, mCallback);
        this.ownerId = ownerId;
        this.targetId = targetId;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildRevokeUrl(ownerId, targetId);
    }
    @Override
    public int getRequestId() {
        return 10003010;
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
