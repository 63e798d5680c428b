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

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public ArrayList<ProductEvaluationImageEntity> getImages() {
		return images;
	}

	public void setImages(ArrayList<ProductEvaluationImageEntity> images) {
		this.images = images;
	}
}
