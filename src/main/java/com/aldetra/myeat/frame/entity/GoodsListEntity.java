/*
 * Product summary used in lists and nested inside CategoryEntity. It holds ids, name, thumbnail,
 * market, shop and promote prices, the promotion end date, number and sold count. Every field is a
 * String, so prices must be parsed before comparing them: as text, "9.00" sorts after "10.00".
 */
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

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public String getPromote_end_date() {
		return promote_end_date;
	}

	public String getSelled_count() {
		return selled_count;
	}
}
