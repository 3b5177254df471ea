// Stand-in for the Alipay SDK: no payment can be made here, so every pay call answers unpaid (resultStatus 6001, cancelled); only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's resultStatus for a payment the user left unpaid. */
    public static final String RESULT_UNPAID = "6001";

    private static volatile String resultStatusForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus every later pay call answers; null restores the unpaid answer. */
    public static void setResultStatusForTest(String resultStatus) {
        resultStatusForTest = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatusForTest != null ? resultStatusForTest : RESULT_UNPAID;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", RESULT_UNPAID.equals(status) ? "unpaid" : "");
        return result;
    }

    /** Leaves every page to the WebView: there is no Alipay app here to take the payment over. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
