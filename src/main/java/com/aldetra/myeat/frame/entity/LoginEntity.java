/*
 * Login response: ReturnInfo's status plus the user id and the session id.
 */
package com.aldetra.myeat.frame.entity;

/**
 * LoginEntity 描述: 登录返回
 * 
 */
public class LoginEntity extends ReturnInfo {

	// 用户ID
	private String user_id;
	// 会话ID
	private String session_id;

	public String getUser_id() {
		return user_id;
	}

	public String getSession_id() {
		return session_id;
	}
}
