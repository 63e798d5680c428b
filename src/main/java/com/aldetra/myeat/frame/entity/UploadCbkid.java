/*
 * Extends ReturnInfo with the recipe ID returned after a recipe upload, held as a string.
 */
package com.aldetra.myeat.frame.entity;

/**
 * UploadCbkid
 * 描述: 上传食谱返回
 * 
 */
public class UploadCbkid extends ReturnInfo {

	// cbk_id : 15
	private String cbk_id;

	public String getCbk_id() {
		return cbk_id;
	}

	public void setCbk_id(String cbk_id) {
		this.cbk_id = cbk_id;
	}
}
