// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask): a billing service that always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers as a payment the user cancelled (resultStatus 6001); nothing is charged. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "stand-in payment, not paid: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment cancelled");
        result.put("result", "");
        return result;
    }
}
