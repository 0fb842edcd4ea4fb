// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask, which is not served. There is no Alipay
// here to pay through, so every payment answers unpaid: resultStatus "6001" (user cancelled). Only a
// test's own call to setResultForTest may make it answer another status (e.g. "9000", paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus every later payV2 answers. */
    public static void setResultForTest(String status) {
        resultStatus = status;
    }

    /**
     * The orderInfo and showLoading arguments are ignored here, whereas Alipay's payV2 opens
     * payment for that signed order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }
}
