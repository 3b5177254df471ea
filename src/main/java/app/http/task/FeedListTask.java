/*
 * Carries the paging inputs for one list request and passes all of them, including refresh, to the
 * send-gift URL builder; the reply parses into SendRedPacketParser. Equality and hashing cover
 * userId, pageNo, sinceTime, pageSize, cursor and pageType on top of the superclass result, but
 * not refresh, so two tasks that differ only in refresh compare equal.
 */
package app.http.task;

import android.content.Context;

import app.core.task.VersionCodes;
import app.http.parser.SendRedPacketParser;
import app.http.request.ApiUrls;
import app.http.request.BaseTask;
import app.http.request.ResultCallback;

public class FeedListTask extends BaseTask<SendRedPacketParser> {
	public Long userId;
	public int pageSize;
	public long cursor;
	public long sinceTime;
	public int pageNo;
	public int pageType;
	public boolean refresh;
	
	public FeedListTask(Context mContext, Long userId, int pageNo,long sinceTime,int pageSize , long cursor,int pageType, boolean refresh, ResultCallback<SendRedPacketParser> mCallback) {
		super(mContext, mCallback);
		this.userId = userId;
		this.pageNo = pageNo;
		this.sinceTime = sinceTime;
		this.pageSize = pageSize;
		this.cursor = cursor;
		this.pageType = pageType;
		this.refresh = refresh;
	}
	/**
	 * This overload leaves pageNo at its default 0 and takes the callback second rather than last.
	 */
	public FeedListTask(Context mContext, ResultCallback<SendRedPacketParser> mCallback, Long userId,long sinceTime,int pageSize , long cursor,int pageType, boolean refresh) {
		super(mContext, mCallback);
		this.userId = userId;
		this.sinceTime = sinceTime;
		this.pageSize = pageSize;
		this.cursor = cursor;
		this.pageType = pageType;
		this.refresh = refresh;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (super.equals(obj) == false) {
			return false;
		}
		// Uses getClass(), so only objects of the exact same runtime class compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		FeedListTask other = (FeedListTask) obj;
		if (pageSize != other.pageSize) {
			return false;
		}
		if (cursor != other.cursor) {
			return false;
		}
		if (sinceTime != other.sinceTime) {
			return false;
		}
		if (userId == null) {
			if (other.userId != null) {
				return false;
			}
		} else if (!userId.equals(other.userId)) {
			return false;
		}
		if (pageNo != other.pageNo) {
			return false;
		}
		if (pageType != other.pageType) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + pageSize;
		// Folds the high 32 bits of the long into the low ones; for cursor 1L << 32 this gives 1.
		result = prime * result + (int) (cursor ^ (cursor >>> 32));
		result = prime * result + (int) (sinceTime ^ (sinceTime >>> 32));
		// A null userId adds 0, which matches the null-to-null case in equals.
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + pageNo;
		result = prime * result + pageType;
		return result;
	}

	@Override
	public String getUrl() {
		return ApiUrls.buildSendGiftUrl(userId, pageNo, sinceTime, pageSize, cursor, pageType, refresh);
	}

	@Override
	public int getRequestId() {
		return VersionCodes.VERSION_CODE_C;
	}

	@Override
	public SendRedPacketParser newResultInstance() {
		return new SendRedPacketParser();
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
}
