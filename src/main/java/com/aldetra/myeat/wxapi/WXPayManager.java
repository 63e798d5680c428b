/*
 * App-wide payment helper wrapping the pay SDK. getInstance builds it once from the application
 * context, so no activity is held. toPay builds a form-encoded order string and runs the blocking
 * pay call on a new thread. It then parses the JSON reply on the main thread and shows a toast for
 * success or failure.
 */
package com.aldetra.myeat.wxapi;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.PayResult;
import com.tencent.mm.sdk.openapi.WXPayApi;

/**
 * 微信支付
 */
public class WXPayManager {

	/** 支付结果中表示已付款的状态 */
	private static final int PAID = 2;

	private static WXPayManager instance;

	private Context mContext;
	private WXPayApi mApi;

	private WXPayManager(Context context) {
		this.mContext = context;
		this.mApi = new WXPayApi(context);
	}

	public static synchronized WXPayManager getInstance(Context context) {
		if (instance == null) {
			instance = new WXPayManager(context.getApplicationContext());
		}
		return instance;
	}

	/** 是否安装了支持支付的微信 */
	public boolean checkWXAppSupport() {
		return mApi.isPaySupported();
	}

	/**
	 * 付款，结果以提示显示；订单页回到前台时重新读取订单状态
	 * @param orderSn 订单编号
	 * @param amount 金额（元）
	 */
	public void toPay(String orderSn, double amount) {
		// The order number and notify address are URL-encoded, while the amount is appended as
		// Java's text for a double, so 12.5 becomes "12.5" and 10 becomes "10.0".
		final String orderInfo = "out_trade_no=" + Uri.encode(orderSn)
				+ "&total_fee=" + amount
				+ "&notify_url=" + Uri.encode(Config.BASE_URL + "m=Pay&a=notify");
		// 付款会阻塞，放到子线程
		new Thread() {
			@Override
			public void run() {
				final String reply = mApi.pay(orderInfo);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						PayResult result = (PayResult) GsonUtils.fromJson(reply, PayResult.class);
						// Only a pay_state equal to PAID counts as success; any other state shows
						// the failure toast.
						boolean paid = result.getPay_state() == PAID;
						ToastUtils.show(mContext, paid ? "支付成功" : "支付失败");
					}
				});
			}
		}.start();
	}
}
