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
	private int is_collect;
	private ArrayList<ProductImageEntity> images;
	private ArrayList<ProductSpeEntity> spe;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getGive_integral() {
		return give_integral;
	}

	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public ArrayList<ProductImageEntity> getImages() {
		return images;
	}

	public void setImages(ArrayList<ProductImageEntity> images) {
		this.images = images;
	}

	public ArrayList<ProductSpeEntity> getSpe() {
		return spe;
	}

	public void setSpe(ArrayList<ProductSpeEntity> spe) {
		this.spe = spe;
	}
}
