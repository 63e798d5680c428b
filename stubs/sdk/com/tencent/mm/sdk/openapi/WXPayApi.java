package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.aldetra.stub.PaymentGateway;

/**
 * Stand-in for the WeChat payment SDK and the WeChat app behind it (billing, not rebuilt). The
 * app counts as installed and able to pay. Payments go through its own {@link PaymentGateway},
 * which answers unpaid unless a test's own call to succeedNext() makes the next payment succeed.
 */
public class WXPayApi {

	private static final PaymentGateway GATEWAY = new PaymentGateway();

	/** For tests: the next payment succeeds. */
	public static void succeedNext() {
		GATEWAY.succeedNext();
	}

	public WXPayApi(Context context) {
	}

	public boolean isPaySupported() {
		return true;
	}

	/** Pays an order given as url-encoded name=value pairs; it blocks, so call it off the main thread. */
	public String pay(String orderInfo) {
		return GATEWAY.pay(orderInfo);
	}
}
