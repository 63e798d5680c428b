/*
 * Carries one payment outcome as an int state, which reads 0 until it is set.
 */
package com.aldetra.myeat.frame.entity;

/**
 * PayResult 描述: 支付结果
 * 
 */
public class PayResult {
	// 支付结果
	private int pay_state;

	public int getPay_state() {
		return pay_state;
	}

	public void setPay_state(int pay_state) {
		this.pay_state = pay_state;
	}

}
