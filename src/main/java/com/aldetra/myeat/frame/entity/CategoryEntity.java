/*
 * Product category with id, name, image and two nested lists: its subcategories and the goods
 * under it. The list getters return the stored lists themselves, so changes a caller makes alter
 * this object.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * CategoryEntity 描述: 商品分类
 * 
 */
public class CategoryEntity {

	private String cat_id;
	private String cat_name;
	private String images;
	private ArrayList<SubCategoryEntity> sub_cate;
	private ArrayList<GoodsListEntity> cat_goods;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getImages() {
		return images;
	}

	public ArrayList<SubCategoryEntity> getSub_cate() {
		return sub_cate;
	}

	public ArrayList<GoodsListEntity> getCat_goods() {
		return cat_goods;
	}
}
