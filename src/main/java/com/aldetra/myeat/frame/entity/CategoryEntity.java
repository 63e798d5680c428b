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

	public ArrayList<SubCategoryEntity> getSub_cate() {
		return sub_cate;
	}

	public void setSub_cate(ArrayList<SubCategoryEntity> sub_cate) {
		this.sub_cate = sub_cate;
	}

	public ArrayList<GoodsListEntity> getCat_goods() {
		return cat_goods;
	}

	public void setCat_goods(ArrayList<GoodsListEntity> cat_goods) {
		this.cat_goods = cat_goods;
	}
}
