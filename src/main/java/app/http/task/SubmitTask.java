/*
 * Submits a report by handing a ReportInfo object to the report URL builder and parses the reply
 * into TagCodeParser; it has no equality override.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.TagCodeParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.resource.ReportInfo;

public class SubmitTask extends HttpTaskWithErrorToast<TagCodeParser> {

	public ReportInfo info;

	/**
	 * No Context is passed up; only the callback and the report.
	 */
	public SubmitTask(ResultCallback<TagCodeParser> mCallback, ReportInfo info) {
		super( mCallback);
		this.info = info;
	}
	@Override
	public String getUrl() {
		return ApiUrls.buildReportUrl(info);
	}

	@Override
	public TagCodeParser newResultInstance() {
		return new TagCodeParser();
	}


	@Override
	public boolean isCacheable() {
		return true;
	}


	@Override
	public int getRequestId() {
		return 51090101;
	}
	
}
