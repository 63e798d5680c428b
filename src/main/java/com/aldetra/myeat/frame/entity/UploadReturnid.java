/*
 * Extends ReturnInfo with a single string return_id, which reads as null until setReturn_id is
 * called.
 */
package com.aldetra.myeat.frame.entity;

/**
 * UploadReturnid 描述: 上传返回
 * 
 */
public class UploadReturnid extends ReturnInfo {

	// return_id : 15
	private String return_id;

	public String getReturn_id() {
		return return_id;
	}

	public void setReturn_id(String return_id) {
		this.return_id = return_id;
	}

}
