/*
 * One cart line, with record id, goods id, name, number, price, thumbnail, market price and
 * numcount, all strings.
 */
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

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	/**
	 * The only setter here. It changes the quantity in place on this object, taking the new value
	 * as a string such as "3".
	 */
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getNumcount() {
		return numcount;
	}
}
