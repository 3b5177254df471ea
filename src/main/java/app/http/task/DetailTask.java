/*
 * Builds one room request from targetId, parses the reply into RedPacketConfigParser and reports
 * itself as cacheable. equals and hashCode both combine the superclass result with targetId.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.core.task.VersionCodes;
import app.http.parser.RedPacketConfigParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class DetailTask extends HttpTaskWithErrorToast<RedPacketConfigParser> {

	/**
	 * Kept boxed, so null is allowed; equals treats two null ids as matching, and hashCode hashes
	 * null as 0.
	 */
	public Long targetId;

	public DetailTask(Context mContext, Long targetId,ResultCallback<RedPacketConfigParser> mCallback) {
		super(mContext, mCallback);
		this.targetId = targetId;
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
		// Exact class match, so a subclass instance never equals a DetailTask.
		if (DetailTask.class != obj.getClass()) {
			return false;
		}
		DetailTask other = (DetailTask) obj;
		if (targetId == null) {
			if (other.targetId != null) {
				return false;
			}
		} else if (!targetId.equals(other.targetId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Example: targetId 7 gives 31 * super.hashCode() + 7.
		result = prime * result + ((targetId == null) ? 0 : targetId.hashCode());
		return result;
	}

	@Override
	public String getUrl() {
		return ApiUrls.buildRoomUrl(targetId);
	}

	@Override
	public int getRequestId() {
		return VersionCodes.VERSION_CODE_A;
	}

	@Override
	public RedPacketConfigParser newResultInstance() {
		return new RedPacketConfigParser();
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
}
