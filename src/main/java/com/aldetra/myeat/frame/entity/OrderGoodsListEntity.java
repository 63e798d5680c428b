/*
 * One product inside an order, with id, name, thumbnail, price, market price, number and
 * is_comment.
 */
package com.aldetra.myeat.frame.entity;

/**
 * OrderGoodsListEntity 描述: 订单商品
 * 
 */
public class OrderGoodsListEntity {

	private String goods_id;
	private String goods_name;
	private String goods_thumb;
	private String goods_price;
	private String market_price;
	private String goods_number;
	/**
	 * is_comment is text, not a boolean, so callers compare its string value.
	 */
	private String is_comment;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getIs_comment() {
		return is_comment;
	}
}
