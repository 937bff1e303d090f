/*
 * Picks the payment status and the message out of the raw result map that the payment SDK returns,
 * so callers can compare the status against the success code.
 */
package com.ft.scanner.bean;

import java.util.Map;

/**
 * Reads the map the Alipay SDK hands back after a payment. resultStatus "9000" means paid. A key
 * missing from the map, or a null map, leaves its value null.
 */
public class PayResult {

    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys must match exactly, including case, and all other keys are ignored; for example,
        // {resultStatus=9000, extra=x} gives resultStatus "9000" and memo null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
