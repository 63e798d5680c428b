/*
 * Builds a URL-encoded order string for one item, hands it to the Alipay SDK's PayTask on a
 * background thread, and turns the JSON reply into a PayResult back on the UI thread. A reply
 * whose pay state equals PAID calls the listener, and any other state shows a failure toast. The
 * activity, host URL and listener are fixed at construction and read later by the worker thread.
 */
package com.aldetra.lib.widget.alipay;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.frame.entity.PayResult;

/**
 * 支付宝支付：生成订单信息，交给支付宝付款，解析支付结果，付款成功时回调
 */
public class AlipayManager {

	/** 支付结果中表示已付款的状态 */
	private static final int PAID = 2;

	private Activity mActivity;
	/** 网站根地址，支付宝的付款通知发到这里 */
	private String mHostUrl;
	/**
	 * Called on the UI thread, and only for a reply in the paid state.
	 */
	private PaySuccessListener mListener;

	public AlipayManager(Activity activity, String hostUrl, PaySuccessListener listener) {
		this.mActivity = activity;
		this.mHostUrl = hostUrl;
		this.mListener = listener;
	}

	/**
	 * 付款
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 * @param outTradeNo 商户订单号
	 */
	public void getAlipay(String subject, String body, String price, String outTradeNo) {
		// Each value is percent-encoded with Uri.encode, so an & or = inside a name cannot split
		// the pairs. mHostUrl is joined straight onto the notify path, so it needs its trailing
		// slash.
		final String orderInfo = "out_trade_no=" + Uri.encode(outTradeNo)
				+ "&subject=" + Uri.encode(subject)
				+ "&body=" + Uri.encode(body)
				+ "&total_fee=" + Uri.encode(price)
				+ "&notify_url=" + Uri.encode(mHostUrl + "dwmobile/index.php?m=Pay&a=notify");
		// 付款会阻塞，放到子线程
		new Thread() {
			@Override
			public void run() {
				// The reply is kept in a final local so the UI-thread runnable below can read it.
				final String reply = new PayTask(mActivity).pay(orderInfo);
				// Parsing and the listener or toast run on the UI thread, so paySuccess
				// implementations may touch views.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PayResult result = (PayResult) GsonUtils.fromJson(reply, PayResult.class);
						if (result.getPay_state() == PAID) {
							mListener.paySuccess();
						} else {
							ToastUtils.show(mActivity, "支付失败");
						}
					}
				});
			}
		}.start();
	}
}
