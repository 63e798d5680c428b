/*
 * Wraps one list of goods entries; getTime returns the stored list itself, not a copy.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * GoodsTimeEntity
 * 描述: 商品服务时间
 * 
 */
public class GoodsTimeEntity {

	// 时间
	private ArrayList<GoodsListEntity> time;

	public ArrayList<GoodsListEntity> getTime() {
		return time;
	}

	public void setTime(ArrayList<GoodsListEntity> time) {
		this.time = time;
	}
}
