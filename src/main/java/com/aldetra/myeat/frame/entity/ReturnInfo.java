package com.aldetra.myeat.frame.entity;

/**
 * ReturnInfo 描述: 请求返回信息
 * 
 */
public class ReturnInfo {

	private int flag;
	private String message;
	private String error;
	private String url;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
