package app.pay.result;

import java.util.Map;

/**
 * The map Alipay's payV2 returns (resultStatus, result, memo), read once parse() has run.
 */
public class AlipayResult {

    private final Map<String, String> raw;
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> raw) {
        this.raw = raw;
    }

    public void parse() {
        if (raw == null) {
            return;
        }
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
