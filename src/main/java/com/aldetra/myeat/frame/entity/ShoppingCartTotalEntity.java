/*
 * Holds the cart's total price as text, read through a single getter.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ShoppingCartTotalEntity 描述: 购物车合计
 * 
 */
public class ShoppingCartTotalEntity {

	private String goods_price;

	public String getGoods_price() {
		return goods_price;
	}
}
