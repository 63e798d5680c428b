/*
 * One line of the order being confirmed, with thumbnail, name, number and price, all strings.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ConfirmOrderGoodsListEntity 描述: 确认订单商品
 * 
 */
public class ConfirmOrderGoodsListEntity {

	private String goods_thumb;
	private String goods_name;
	private String goods_number;
	private String goods_price;

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}
}
