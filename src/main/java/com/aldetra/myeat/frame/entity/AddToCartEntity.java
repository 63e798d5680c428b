/*
 * Result of adding an item to the cart, carrying only an integer error code that has a getter and
 * no setter.
 */
package com.aldetra.myeat.frame.entity;

/**
 * AddToCartEntity 描述: 加入购物车结果
 * 
 */
public class AddToCartEntity {

	private int error;

	public int getError() {
		return error;
	}
}
