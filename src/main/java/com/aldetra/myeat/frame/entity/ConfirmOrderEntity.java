/*
 * Order-confirmation response that extends ReturnInfo with money totals and the goods about to be
 * ordered.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * ConfirmOrderEntity 描述: 确认订单
 * 
 */
public class ConfirmOrderEntity extends ReturnInfo {

	/**
	 * The amounts are strings as received. total, shipping_fee and goods_amount are not checked
	 * against each other here.
	 */
	private String total;
	private String shipping_fee;
	private String goods_amount;
	private ArrayList<ConfirmOrderGoodsListEntity> goods_list;

	public String getTotal() {
		return total;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public ArrayList<ConfirmOrderGoodsListEntity> getGoods_list() {
		return goods_list;
	}
}
