/*
 * An instance holds one order's fields. pay() builds the order string on the calling thread, runs
 * PayTask.pay on a new thread, and posts the raw result string to mHandler. That handler parses
 * the resultStatus code on the main thread and picks the toast to show. Each pay() call starts its
 * own thread and posts its own message.
 */
package com.telteza.app.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telteza.app.finals.Constant;

/**
 * Pays one order through the Alipay client. The order string is built from the subject, amount,
 * description and order number, the payment runs off the main thread, and its outcome is shown
 * as a toast.
 */
public class AlipayUtil {

    /**
     * Tags the message carrying a payment result; handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    // 商户PID与收款支付宝账号
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    private final Activity activity;
    private final String subject;
    private final String price;
    private final String body;
    private final String orderNo;

    /**
     * Bound to the main looper, so the toasts run on the UI thread even though the worker thread
     * sends the result.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            // This is null when the result is empty or has no resultStatus part, and null falls
            // through to the failure toast.
            String resultStatus = getResultStatus((String) msg.obj);
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 8000 means the result is still being confirmed by Alipay
                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public AlipayUtil(Activity activity, String subject, String price, String body, String orderNo) {
        this.activity = activity;
        this.subject = subject;
        this.price = price;
        this.body = body;
        this.orderNo = orderNo;
    }

    /**
     * Starts the payment; the result arrives later on the main thread.
     */
    public void pay() {
        final String orderInfo = getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay returns the result string only after the payment flow ends, which is why it
                // runs on this thread and not the main one.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo);
                // obtainMessage puts the raw result in msg.obj; handleMessage casts it back to
                // String.
                Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 创建订单信息
     */
    private String getOrderInfo() {
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // An empty or null description is replaced by the subject.
        orderInfo += "&body=" + "\"" + (TextUtils.isEmpty(body) ? subject : body) + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // The notify_url is built from Constant.SERVER plus a fixed path.
        orderInfo += "&notify_url=" + "\"" + Constant.SERVER + "/alipay_notify" + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        // it_b_pay sets how long the order may stay unpaid, here 30 minutes.
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * Reads the code out of "resultStatus={9000};memo={...};result={...}".
     */
    private static String getResultStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // Example: for "resultStatus={9000};memo={};result={x}", the first part matches, and the
        // text between "resultStatus={" and the last "}" gives "9000". A memo containing ";" only
        // adds more parts, and only the part starting with the prefix is used.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }
}
