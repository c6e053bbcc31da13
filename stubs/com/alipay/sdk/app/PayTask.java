// Stand-in for the Alipay mobile payment SDK's com.alipay.sdk.app.PayTask (the Alipay client and payment
// service are not available here). No payment can be made, so every pay() answers as if the user
// left the cashier without paying (resultStatus 6001). Only a test may switch it to answer paid
// (resultStatus 9000) with setTestPaid(true); no app code calls that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean testPaid;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: makes every later pay() answer paid (true) or unpaid (false). */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	/**
	 * Blocks like the SDK call and returns the result in the SDK's format:
	 * resultStatus={code};memo={text};result={text}.
	 */
	public String pay(String orderInfo) {
		if (testPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
