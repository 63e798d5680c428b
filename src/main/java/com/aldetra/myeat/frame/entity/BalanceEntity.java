/*
 * One line of the balance history. Every field, including the amount and the timestamp, is kept as
 * raw text and nothing is parsed here.
 */
package com.aldetra.myeat.frame.entity;

/**
 * BalanceEntity 描述: 余额明细
 * 
 */
public class BalanceEntity {

	// 图标，相对网站根目录的路径
	private String thumb;
	// 名称
	private String admin_user;
	// 时间（秒）
	private String add_time;
	// 金额变化
	private String amount;

	public String getThumb() {
		return thumb;
	}

	public String getAdmin_user() {
		return admin_user;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAmount() {
		return amount;
	}
}
