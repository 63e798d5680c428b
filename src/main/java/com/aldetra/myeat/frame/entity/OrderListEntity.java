/*
 * Bundles a list of order details with the user's own information, on top of the members inherited
 * from ReturnInfo. The getters return the stored list and object themselves, not copies.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * OrderListEntity 描述: 订单列表
 * 
 */
public class OrderListEntity extends ReturnInfo {

	// 订单详情
	private ArrayList<OrderListInfoEntity> orders;
	// 个人信息
	private InformationEntity myinfo;

	public InformationEntity getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(InformationEntity myinfo) {
		this.myinfo = myinfo;
	}

	public ArrayList<OrderListInfoEntity> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OrderListInfoEntity> orders) {
		this.orders = orders;
	}
}
