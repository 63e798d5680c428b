package com.aldetra.myeat.frame.entity;

/**
 * GoodsListEntity 描述: 商品列表
 * 
 */
public class GoodsListEntity {

	private String goods_id;
	private String goods_name;
	private String goods_number;
	private String goods_thumb;
	private String market_price;
	private String shop_price;
	private String promote_price;
	private String promote_end_date;
	private String selled_count;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getPromote_end_date() {
		return promote_end_date;
	}

	public void setPromote_end_date(String promote_end_date) {
		this.promote_end_date = promote_end_date;
	}

	public String getSelled_count() {
		return selled_count;
	}

	public void setSelled_count(String selled_count) {
		this.selled_count = selled_count;
	}
}
