/*
 * One product image, identified only by img_url.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ProductImageEntity 描述: 商品图片
 * 
 */
public class ProductImageEntity {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
