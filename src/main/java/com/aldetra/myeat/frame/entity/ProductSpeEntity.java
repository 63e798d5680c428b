/*
 * One product attribute: its name and its list of ProductSpeValuesEntity options.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * ProductSpeEntity 描述: 商品属性
 * 
 */
public class ProductSpeEntity {

	private String name;
	private ArrayList<ProductSpeValuesEntity> values;

	public String getName() {
		return name;
	}

	public ArrayList<ProductSpeValuesEntity> getValues() {
		return values;
	}
}
