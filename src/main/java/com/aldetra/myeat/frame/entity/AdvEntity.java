/*
 * Serializable advertisement record with a code and a name, so instances can be put into a Bundle
 * or Intent.
 */
package com.aldetra.myeat.frame.entity;

import java.io.Serializable;

/**
 * AdvEntity 描述: 广告
 * 
 */
public class AdvEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ad_code;
	private String ad_name;

	public String getAd_code() {
		return ad_code;
	}

	public String getAd_name() {
		return ad_name;
	}
}
