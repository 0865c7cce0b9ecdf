package com.alipay;

import java.util.Map;

/**
 * The result of one payment, read from the map that PayTask.payV2 returns.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // Null when the map has no resultStatus entry.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
