package com.aldetra.myeat.frame.entity;

/**
 * ShoppingCartGoodsListEntity 描述: 购物车商品
 * 
 */
public class ShoppingCartGoodsListEntity {

	private String rec_id;
	private String goods_id;
	private String goods_name;
	private String goods_number;
	private String goods_price;
	private String goods_thumb;
	private String market_price;
	private String numcount;

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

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

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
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

	public String getNumcount() {
		return numcount;
	}

	public void setNumcount(String numcount) {
		this.numcount = numcount;
	}
}
