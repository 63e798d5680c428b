package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * ConfirmOrderEntity 描述: 确认订单
 * 
 */
public class ConfirmOrderEntity extends ReturnInfo {

	private String total;
	private String shipping_fee;
	private String goods_amount;
	private ArrayList<ConfirmOrderGoodsListEntity> goods_list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public ArrayList<ConfirmOrderGoodsListEntity> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<ConfirmOrderGoodsListEntity> goods_list) {
		this.goods_list = goods_list;
	}
}
