package com.aldetra.myeat.frame.entity;

/**
 * ThirdLoginEntity 描述: 第三方登录返回，flag 0 未绑定，1 已绑定
 * 
 */
public class ThirdLoginEntity extends ReturnInfo {

	// 用户名
	private String user_name;
	// 用户ID
	private String user_id;
	// 会话ID
	private String session_id;

	/**
	 * There are no setters here, so these values are only read as they were filled in.
	 */
	public String getUser_name() {
		return user_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getSession_id() {
		return session_id;
	}
}
