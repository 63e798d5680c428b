package com.aldetra.stub;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a payment gateway (billing, not rebuilt), shared by the payment SDK stand-ins.
 * pay() answers unpaid, {"pay_state":0}. Only a test's own call to succeedNext() makes the next
 * payment succeed: then, as the gateway does, it posts out_trade_no and total_fee to the order's
 * notify_url and answers {"pay_state":2}.
 */
public class PaymentGateway {

	private boolean succeedNext;

	/** For tests: the next payment succeeds. */
	public synchronized void succeedNext() {
		succeedNext = true;
	}

	private synchronized boolean takeSuccess() {
		boolean paid = succeedNext;
		succeedNext = false;
		return paid;
	}

	/** Pays an order given as url-encoded name=value pairs; it blocks, so call it off the main thread. */
	public String pay(String orderInfo) {
		if (!takeSuccess()) {
			return "{\"pay_state\":0}";
		}
		Uri order = Uri.parse("?" + orderInfo);
		String form = "out_trade_no=" + Uri.encode(order.getQueryParameter("out_trade_no"))
				+ "&total_fee=" + Uri.encode(order.getQueryParameter("total_fee"));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(order.getQueryParameter("notify_url")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			connection.getInputStream().close();
		} catch (IOException e) {
			// the payment is made; only the gateway's notice to the shop was lost
			e.printStackTrace();
		}
		return "{\"pay_state\":2}";
	}
}
