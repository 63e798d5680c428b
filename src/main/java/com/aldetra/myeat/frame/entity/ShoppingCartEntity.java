/*
 * Pairs the cart's goods list with a totals object, on top of the members of ReturnInfo. Both are
 * stored and returned by reference, and both read as null until set.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * ShoppingCartEntity 描述: 购物车
 * 
 */
public class ShoppingCartEntity extends ReturnInfo {
	private ArrayList<ShoppingCartGoodsListEntity> goods_list;
	private ShoppingCartTotalEntity total;

	public ArrayList<ShoppingCartGoodsListEntity> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<ShoppingCartGoodsListEntity> goods_list) {
		this.goods_list = goods_list;
	}

	public ShoppingCartTotalEntity getTotal() {
		return total;
	}

	public void setTotal(ShoppingCartTotalEntity total) {
		this.total = total;
	}

}
