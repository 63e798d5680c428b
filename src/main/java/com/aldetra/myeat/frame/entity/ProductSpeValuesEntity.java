/*
 * One option of a product attribute, with an id, a label and format_price, all strings.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ProductSpeValuesEntity 描述: 商品属性值
 * 
 */
public class ProductSpeValuesEntity {

	private String id;
	private String label;
	private String format_price;

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getFormat_price() {
		return format_price;
	}
}
