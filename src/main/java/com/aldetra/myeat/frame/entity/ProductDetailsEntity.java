/*
 * Product detail wrapper holding a single description string in desc.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ProductDetailsEntity 描述: 商品详情
 * 
 */
public class ProductDetailsEntity {

	private String desc;

	public String getDesc() {
		return desc;
	}
}
