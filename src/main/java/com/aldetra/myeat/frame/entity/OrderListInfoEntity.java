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
	private int order_evaluate;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public int getOrder_evaluate() {
		return order_evaluate;
	}

	public void setOrder_evaluate(int order_evaluate) {
		this.order_evaluate = order_evaluate;
	}
}
