/*
 * Requests room source data for a user, a type and a timestamp and parses the reply into
 * ChannelIdParser, with caching on. Equality and hashing use userId and type together with the
 * superclass result but leave timestamp out, so tasks that differ only in timestamp compare equal.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.ChannelIdParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class StatusTask extends HttpTaskWithErrorToast<ChannelIdParser> {
	public long userId;
	public int type;
	public long timestamp;

	public StatusTask(Context mContext,long userId ,int type,long timestamp, ResultCallback<ChannelIdParser> mCallback) {
		super(mContext, mCallback);
		this.userId = userId;
		this.type = type;
		this.timestamp = timestamp;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The class is checked before super.equals, so objects of other types never reach the
		// parent's comparison.
		if (StatusTask.class != obj.getClass()) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		final StatusTask other = (StatusTask) obj;
		if (userId != other.userId) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (userId ^ (userId >>> 32));
		// Example: userId 2 and type 3 give 31 * (31 * super.hashCode() + 2) + 3.
		result = prime * result + type;
		return result;
	}

	@Override
	public String getUrl() {
		return ApiUrls.buildRoomSourceUrl(userId, type, timestamp);
	}

	@Override
	public int getRequestId() {
		return 50001110;
	}

	@Override
	public ChannelIdParser newResultInstance() {
		return new ChannelIdParser();
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
	
}
