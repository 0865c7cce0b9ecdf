/*
 * Stand-in for the Alipay SDK's PayTask: the payment service is not rebuilt here. It makes no
 * payment and answers unpaid (resultStatus 4000) unless a test has set the status it returns.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status that payV2 returns; null restores the unpaid answer, and an
     * empty status leaves the entry out.
     */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Returns a fixed map without contacting Alipay. The real payV2 blocks while the payment runs,
     * then returns its resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (testResultStatus == null) {
            result.put("resultStatus", "4000");
            result.put("memo", "stand-in: no payment was made");
        } else if (!testResultStatus.isEmpty()) {
            result.put("resultStatus", testResultStatus);
        }
        return result;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }
}
