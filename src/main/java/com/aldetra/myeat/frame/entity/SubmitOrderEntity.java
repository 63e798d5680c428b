/*
 * Order submission result: the reply fields from ReturnInfo plus the id of the created order.
 */
package com.aldetra.myeat.frame.entity;

/**
 * SubmitOrderEntity 描述: 提交订单结果
 * 
 */
public class SubmitOrderEntity extends ReturnInfo {

	private String order_id;

	public String getOrder_id() {
		return order_id;
	}
}
