/*
 * Requests room info for one user id, parses the reply into CashBagDetailParser and reports itself
 * as cacheable; equality and hashing combine the superclass result with userId.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.core.task.VersionCodes;
import app.http.parser.CashBagDetailParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class OneIdTask extends HttpTaskWithErrorToast<CashBagDetailParser> {

	public long userId;

	/**
	 * The boxed Long is unboxed on assignment, so a null id throws NullPointerException here.
	 */
	public OneIdTask(Long userId, ResultCallback<CashBagDetailParser> mCallback) {
		super(mCallback);
		this.userId = userId;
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
		// Exact-class test, so subclasses never match.
		if (OneIdTask.class != obj.getClass()) {
			return false;
		}
		OneIdTask other = (OneIdTask) obj;
		if (userId != other.userId) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// For userId 1L << 32 the fold yields 1, so the result is 31 * super.hashCode() + 1.
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public String getUrl() {
		return ApiUrls.buildRoomInfoUrl(userId);
	}

	@Override
	public int getRequestId() {
		return VersionCodes.VERSION_CODE_B;
	}

	@Override
	public CashBagDetailParser newResultInstance() {
		return new CashBagDetailParser();
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
}
