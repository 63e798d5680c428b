/*
 * Reports a balance top-up as an int state and a double amount. Before their setters run, these
 * read 0 and 0.0.
 */
package com.aldetra.myeat.frame.entity;

/**
 * RechargeResult 描述: 余额充值结果
 * 
 */
public class RechargeResult {

	// 充值结果
	private int amount_state;
	// 充值金额
	private double amount_count;

	public int getAmount_state() {
		return amount_state;
	}

	public void setAmount_state(int amount_state) {
		this.amount_state = amount_state;
	}

	public double getAmount_count() {
		return amount_count;
	}

	public void setAmount_count(double amount_count) {
		this.amount_count = amount_count;
	}

}
