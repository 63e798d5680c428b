/*
 * Serializable holder of one subcategory's id, name and image path, exposed through read-only
 * getters.
 */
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
	/**
	 * Image path that CubCateAdapter joins to a fixed site prefix when it loads the icon.
	 */
	private String images;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getImages() {
		return images;
	}
}
