package com.alipay.sdk.app;

import android.app.Activity;

import com.aldetra.stub.PaymentGateway;

/**
 * Stand-in for the Alipay payment SDK (billing, not rebuilt): payments go through its own
 * {@link PaymentGateway}, which answers unpaid unless a test's own call to succeedNext() makes
 * the next payment succeed.
 */
public class PayTask {

	private static final PaymentGateway GATEWAY = new PaymentGateway();

	/** For tests: the next payment succeeds. */
	public static void succeedNext() {
		GATEWAY.succeedNext();
	}

	/**
	 * The activity is unused here; Alipay opens its payment screen from it.
	 */
	public PayTask(Activity activity) {
	}

	/** Pays an order given as url-encoded name=value pairs; it blocks, so call it off the main thread. */
	public String pay(String orderInfo) {
		return GATEWAY.pay(orderInfo);
	}
}
