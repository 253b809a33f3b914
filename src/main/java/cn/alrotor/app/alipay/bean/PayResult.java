/*
 * Copies the three known entries of a payV2 result map into final fields when constructed. Later
 * changes to the map do not reach the object, and a missing key leaves its field null.
 */
package cn.alrotor.app.alipay.bean;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus、result、memo
 */
public class PayResult {

    private final String resultStatus;

    private final String result;

    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
