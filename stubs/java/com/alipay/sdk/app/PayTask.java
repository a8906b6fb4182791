/*
 * Returns the preset answer for any order: orderInfo, showLoading and the Activity are ignored.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment SDK, which no registry serves. Nothing is ever paid: every payment
 * answers 6001 (cancelled) unless a test has set another answer.
 */
public class PayTask {

    private static String sAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real SDK's call; the caller runs it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String answer = sAnswer;
        return answer != null ? answer : "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /**
     * For tests only: the answer of the next payments, or null for the unpaid default.
     */
    public static void setAnswerForTest(String answer) {
        sAnswer = answer;
    }
}
