/*
 * Set-meal detail holding one HTML string, which is to be rendered rather than shown as plain
 * text.
 */
package com.aldetra.myeat.frame.entity;

/**
 * MenuInfoEntity 描述: 套餐详情
 * 
 */
public class MenuInfoEntity {

	// 详情（HTML）
	private String cook_order_content;

	public String getCook_order_content() {
		return cook_order_content;
	}
}
