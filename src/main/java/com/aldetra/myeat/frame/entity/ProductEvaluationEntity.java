/*
 * One product review with text, author name, time and a list of ProductEvaluationImageEntity
 * pictures. The list getter returns the stored list itself.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * ProductEvaluationEntity 描述: 商品评价
 * 
 */
public class ProductEvaluationEntity {

	private String content;
	private String username;
	private String add_time;
	private ArrayList<ProductEvaluationImageEntity> images;

	public String getContent() {
		return content;
	}

	public String getUsername() {
		return username;
	}

	public String getAdd_time() {
		return add_time;
	}

	public ArrayList<ProductEvaluationImageEntity> getImages() {
		return images;
	}
}
