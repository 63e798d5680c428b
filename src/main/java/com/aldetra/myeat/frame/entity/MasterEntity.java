/*
 * Holds a cook's public profile: fan counts, avatar path, collection count, user ID and name, plus
 * cbk_num, att and tishi. It extends ReturnInfo, so each instance also carries the members of that
 * class alongside these fields.
 */
package com.aldetra.myeat.frame.entity;

/**
 * MasterEntity 描述: 厨师实体
 * 
 */
public class MasterEntity extends ReturnInfo {

	// 粉丝数量
	private String fans;
	// 粉丝数量
	private String funs_num;
	// avatar : user_img/user_member/
	private String avatar;
	// 收藏数量
	private int collects;
	// user_id : 11
	private String user_id;
	// 用户名
	private String user_name;
	// cbk_num : 8
	private String cbk_num;
	// att : 0
	private int att;
	// tishi : 1
	private int tishi;

	/**
	 * funs_num and the fans field read by getFans are separate fields with no link between them,
	 * so each must be set on its own.
	 */
	public String getFuns_num() {
		return funs_num;
	}

	public void setFuns_num(String funs_num) {
		this.funs_num = funs_num;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * collects, att and tishi are ints, so an unset value reads as 0, while the String fields read
	 * as null.
	 */
	public int getCollects() {
		return collects;
	}

	public void setCollects(int collects) {
		this.collects = collects;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCbk_num() {
		return cbk_num;
	}

	public void setCbk_num(String cbk_num) {
		this.cbk_num = cbk_num;
	}

	public int getAtt() {
		return att;
	}

	public void setAtt(int att) {
		this.att = att;
	}

	public int getTishi() {
		return tishi;
	}

	public void setTishi(int tishi) {
		this.tishi = tishi;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

}
