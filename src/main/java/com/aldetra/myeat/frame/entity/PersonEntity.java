/*
 * Personal-centre response that extends ReturnInfo with avatar, name, phone, user id, points,
 * balance and rank.
 */
package com.aldetra.myeat.frame.entity;

/**
 * PersonEntity 描述: 个人中心
 * 
 */
public class PersonEntity extends ReturnInfo {

	private String avatar;
	private String user_name;
	private String mobile_phone;
	private String user_id;
	// 积分
	private String pay_points;
	// 余额
	private String user_money;
	// 等级 1-4
	private String user_rank;

	public String getAvatar() {
		return avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getPay_points() {
		return pay_points;
	}

	public String getUser_money() {
		return user_money;
	}

	public String getUser_rank() {
		return user_rank;
	}
}
