/*
 * Summary of one order for list rows. Id, serial number, status, time, total and image are
 * strings, and order_evaluate is the only int field.
 */
package com.aldetra.myeat.frame.entity;

/**
 * OrderListInfoEntity 描述: 订单信息
 * 
 */
public class OrderListInfoEntity {

	private String order_id;
	private String order_sn;
	private String order_status;
	private String order_time;
	private String total_fee;
	private String goods_img;
	/**
	 * An int unlike the other fields, so it compares directly. It is 0 when never set.
	 */
	private int order_evaluate;

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public int getOrder_evaluate() {
		return order_evaluate;
	}
}
