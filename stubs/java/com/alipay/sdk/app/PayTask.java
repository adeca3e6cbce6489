/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). There is no Alipay client
 * here, so a payment is never made: pay() answers that the user cancelled (resultStatus 6001).
 * Only a test may make it answer paid (9000), through answerPaidForTests.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: true makes the following pay() calls answer paid. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Runs off the main thread like the real call. Returns "resultStatus={..};memo={..};result={..}":
     * the order string is echoed in result only when the payment went through.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (answerPaid) {
            return "resultStatus={" + STATUS_PAID + "};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消};result={}";
    }
}
