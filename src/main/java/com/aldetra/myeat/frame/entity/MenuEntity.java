/*
 * Serializable set-meal record, so it can travel in a Bundle or Intent between screens. It holds
 * id, image path, name, serving count, price and reservation count. All are strings, so the price
 * and counts must be parsed before any arithmetic.
 */
package com.aldetra.myeat.frame.entity;

import java.io.Serializable;

/**
 * MenuEntity 描述: 厨师套餐
 * 
 */
public class MenuEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	// 套餐ID
	private String order_id;
	// 图片，相对网站根目录的路径
	private String thumbnail;
	// 套餐名称
	private String cook_order;
	// 适用人数
	private String num;
	// 价格
	private String price;
	// 预定人数
	private String reservation;

	public String getOrder_id() {
		return order_id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getCook_order() {
		return cook_order;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getReservation() {
		return reservation;
	}
}
