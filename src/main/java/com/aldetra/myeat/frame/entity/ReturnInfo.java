/*
 * Common response status fields extended by several entities: an int flag, a message, an error and
 * a url.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ReturnInfo 描述: 请求返回信息
 * 
 */
public class ReturnInfo {

	/**
	 * An int, and 0 when never set.
	 */
	private int flag;
	private String message;
	private String error;
	private String url;

	public int getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}

	public String getUrl() {
		return url;
	}
}
