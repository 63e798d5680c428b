package com.aldetra.myeat.frame.entity;

import java.io.Serializable;

/**
 * SubCategoryEntity 描述: 商品子分类
 * 
 */
public class SubCategoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cat_id;
	private String cat_name;
	private String images;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
