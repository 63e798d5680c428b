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

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFormat_price() {
		return format_price;
	}

	public void setFormat_price(String format_price) {
		this.format_price = format_price;
	}
}
