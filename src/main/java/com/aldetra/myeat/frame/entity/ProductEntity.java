package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * ProductEntity 描述: 商品基本信息
 * 
 */
public class ProductEntity {

	private String goods_name;
	private String shop_price;
	private String market_price;
	private String add_time;
	private String give_integral;
	private String goods_number;
	/**
	 * is_collect is an int, 0 unless set.
	 */
	private int is_collect;
	/**
	 * images and spe are null unless filled in; check before iterating.
	 */
	private ArrayList<ProductImageEntity> images;
	private ArrayList<ProductSpeEntity> spe;

	public String getGoods_name() {
		return goods_name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getGive_integral() {
		return give_integral;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public ArrayList<ProductImageEntity> getImages() {
		return images;
	}

	public ArrayList<ProductSpeEntity> getSpe() {
		return spe;
	}
}
