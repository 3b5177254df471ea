/*
 * Pages through a room's data by passing roomId, pageSize and pageNo to the page URL builder and
 * parsing the reply into RoomListParser. It is cacheable and does not override equals or hashCode.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomListParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class ParamTask extends HttpTaskWithErrorToast<RoomListParser> {

	public long roomId;
	public int pageSize;
	public int pageNo;
	public ParamTask(Context mContext, long roomId, int pageSize, int pageNo, ResultCallback<RoomListParser> mCallback) {
		super(mContext, mCallback);
		this.roomId = roomId;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}
	@Override
	public String getUrl() {
		// The arguments go in the same order the constructor takes them.
		return ApiUrls.buildPageUrl(roomId, pageSize, pageNo);
	}
	@Override
	public int getRequestId() {
		return 10003011;
	}
	@Override
	public RoomListParser newResultInstance() {
		return new RoomListParser();
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
}
