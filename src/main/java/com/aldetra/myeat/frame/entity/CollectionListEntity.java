/*
 * One favourited product, with record id, goods id, thumbnail, name, shop and market prices, and
 * counts of favourites and comments. All of them are strings with getters only.
 */
package com.aldetra.myeat.frame.entity;

/**
 * CollectionListEntity 描述: 收藏商品
 * 
 */
public class CollectionListEntity {

	private String rec_id;
	private String goods_id;
	private String goods_thumb;
	private String goods_name;
	private String shop_price;
	private String market_price;
	/**
	 * The counts are strings and need Integer.parseInt before any arithmetic.
	 */
	private String collect_num;
	private String comment_num;

	public String getRec_id() {
		return rec_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getCollect_num() {
		return collect_num;
	}

	public String getComment_num() {
		return comment_num;
	}
}
