/*
 * Keeps only the resultStatus entry of a payment result map; a null map or a missing key leaves
 * the status null.
 */
package com.syrovik.question.zhucejianzhushiyiji.alipay;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map）
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
