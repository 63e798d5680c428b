/*
 * One row of the food-expert list: user id, user name, avatar and funs_num, all strings with
 * getters only.
 */
package com.aldetra.myeat.frame.entity;

/**
 * MasterListEntity 描述: 美食达人列表
 * 
 */
public class MasterListEntity {

	private String user_id;
	private String user_name;
	private String avatar;
	private String funs_num;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFuns_num() {
		return funs_num;
	}
}
