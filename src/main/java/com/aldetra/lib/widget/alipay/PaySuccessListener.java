/*
 * Callback that AlipayManager calls on the UI thread after a payment reply reports the paid state.
 */
package com.aldetra.lib.widget.alipay;

/**
 * 支付成功回调，只在付款成功时调用
 */
public interface PaySuccessListener {

	void paySuccess();
}
