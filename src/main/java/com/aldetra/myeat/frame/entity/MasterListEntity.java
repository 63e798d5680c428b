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

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFuns_num() {
		return funs_num;
	}

	public void setFuns_num(String funs_num) {
		this.funs_num = funs_num;
	}
}
