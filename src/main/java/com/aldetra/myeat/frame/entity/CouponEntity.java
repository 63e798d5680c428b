/*
 * Describes one coupon with eight string fields: its ID, when it was credited, a sent flag, its
 * type ID, name and face value, the points it costs, and when it was used. The accessors pass
 * values in and out unchanged, so any field never set reads as null.
 */
package com.aldetra.myeat.frame.entity;

public class CouponEntity {
	// 优惠券ID
	private String bonus_id;
	// 优惠券到账时间
	private String add_time;
	// 消息是否发送
	private String emailed;
	// 优惠券类型ID
	private String type_id;
	// 优惠券名称
	private String type_name;
	// 优惠券面值
	private String type_money;
	// 消耗积分
	private String exchange_integral;
	// 使用时间
	private String used_time;

	public String getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getEmailed() {
		return emailed;
	}

	public void setEmailed(String emailed) {
		this.emailed = emailed;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_money() {
		return type_money;
	}

	public void setType_money(String type_money) {
		this.type_money = type_money;
	}

	public String getExchange_integral() {
		return exchange_integral;
	}

	public void setExchange_integral(String exchange_integral) {
		this.exchange_integral = exchange_integral;
	}

	/**
	 * used_time is returned exactly as stored. This class derives no used or unused state from it,
	 * so an unset value comes back as null, not as an empty string.
	 */
	public String getUsed_time() {
		return used_time;
	}

	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}

}
