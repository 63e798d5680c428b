package com.aldetra.myeat.frame.entity;

/**
 * ChargeEntity 描述: 充值记录
 * 
 */
public class ChargeEntity {

	// 充值ID
	private String id;
	// 时间（秒）
	private String add_time;

	public String getId() {
		return id;
	}

	/**
	 * Seconds as text, like the other add_time fields.
	 */
	public String getAdd_time() {
		return add_time;
	}
}
