/*
 * Requests break-record video data with request id 50001101 from the breakRecordVideo key URL.
 * Caching is allowed, and the inherited flags show failures as toasts. The response parses into a
 * GenericParser of BreakRecordVideoBean, whose value list holds the three record strings.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.GenericParser;
import app.http.request.ResultCallback;
import app.http.request.ApiUrls;

import java.util.List;

/**
 * 获取打破纪录视频
 */
public class GetBreakRecordVideoReq extends HttpTaskWithErrorToast<GenericParser<GetBreakRecordVideoReq.BreakRecordVideoBean>> {

    public GetBreakRecordVideoReq(Context context, ResultCallback<GenericParser<BreakRecordVideoBean>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestId() {
        return 50001101;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildKeyUrl("breakRecordVideo");
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public GenericParser<BreakRecordVideoBean> newResultInstance() {
        return new GenericParser<BreakRecordVideoBean>() {
        };
    }

    @Keep
    public class BreakRecordVideoBean {
        public List<BreakRecordVideoValue> value;
    }
    @Keep
    public class BreakRecordVideoValue {
        public String loveRecord;
        public String breakTotalRecord;
        public String breakDailyRecord;
    }
}
