/*
 * Groups home page data as six lists: categories, hot goods, recommended goods, and three
 * advertisement lists for the main banner, promotions and special supply. Each setter keeps the
 * reference it is given and each getter returns that same reference, so changing a returned list
 * changes this object. A list that was never set reads as null, not as an empty list.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * HomeEntity
 * 描述: 首页数据
 * 
 */
public class HomeEntity {
	// 分类
	private ArrayList<CategoryEntity> category;
	// 热门收藏
	private ArrayList<GoodsListEntity> hot;
	// 首页广告
	private ArrayList<AdvEntity> adv;
	// 推荐
	private ArrayList<GoodsListEntity> push;
	// 促销广告
	private ArrayList<AdvEntity> promotion_adv;
	// 专用特供
	private ArrayList<AdvEntity> special;

	public ArrayList<CategoryEntity> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<CategoryEntity> category) {
		this.category = category;
	}

	public ArrayList<GoodsListEntity> getHot() {
		return hot;
	}

	public void setHot(ArrayList<GoodsListEntity> hot) {
		this.hot = hot;
	}

	public ArrayList<AdvEntity> getAdv() {
		return adv;
	}

	public void setAdv(ArrayList<AdvEntity> adv) {
		this.adv = adv;
	}

	public ArrayList<GoodsListEntity> getPush() {
		return push;
	}

	public void setPush(ArrayList<GoodsListEntity> push) {
		this.push = push;
	}

	public ArrayList<AdvEntity> getPromotion_adv() {
		return promotion_adv;
	}

	public void setPromotion_adv(ArrayList<AdvEntity> promotion_adv) {
		this.promotion_adv = promotion_adv;
	}

	public ArrayList<AdvEntity> getSpecial() {
		return special;
	}

	public void setSpecial(ArrayList<AdvEntity> special) {
		this.special = special;
	}
}
