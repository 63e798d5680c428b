/*
 * A single review picture, holding only its file path in picture_file.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ProductEvaluationImageEntity 描述: 商品评价图片
 * 
 */
public class ProductEvaluationImageEntity {

	private String picture_file;

	public String getPicture_file() {
		return picture_file;
	}
}
