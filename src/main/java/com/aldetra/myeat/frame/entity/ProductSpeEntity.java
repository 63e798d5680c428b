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

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ProductSpeValuesEntity> getValues() {
		return values;
	}

	public void setValues(ArrayList<ProductSpeValuesEntity> values) {
		this.values = values;
	}
}
