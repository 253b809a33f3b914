// Stand-in for the Alipay SDK's PayTask: no payment is ever made. payV2 answers as a cashier
// the user left without paying (resultStatus 6001, "用户取消"), so the app asks its order
// server for the order's state; it never answers 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
