/*
 * Full order detail: identifiers, money fields, delivery contact, store, three status codes,
 * payment method id and the ordered goods. Every scalar is a String, so callers parse amounts and
 * compare status codes as text. The goods list getter returns the stored list itself.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * OrderInfoEntity 描述: 订单详情
 * 
 */
public class OrderInfoEntity {

	private String order_id;
	private String order_sn;
	/**
	 * goods_amount, shipping_fee, order_amount and type_money are separate values. No total is
	 * computed or checked here.
	 */
	private String goods_amount;
	private String shipping_fee;
	private String order_amount;
	private String type_money;
	private String shipping_id;
	private String consignee;
	private String tel;
	private String address;
	private String store_name;
	private String store_address;
	/**
	 * The three status codes are independent fields, and nothing here derives a single order state
	 * from them.
	 */
	private String order_status;
	private String pay_status;
	private String shipping_status;
	private String pay_id;
	private ArrayList<OrderGoodsListEntity> goods_list;

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getType_money() {
		return type_money;
	}

	public String getShipping_id() {
		return shipping_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public String getPay_id() {
		return pay_id;
	}

	public ArrayList<OrderGoodsListEntity> getGoods_list() {
		return goods_list;
	}
}
