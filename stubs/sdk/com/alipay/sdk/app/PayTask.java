// Stand-in for the Alipay SDK's PayTask: answers cancelled (6001) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * The activity is ignored, while the SDK's PayTask uses it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
