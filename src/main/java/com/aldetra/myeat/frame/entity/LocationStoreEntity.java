/*
 * Nearby store record with id, name, address and phone, all strings exposed only through getters.
 * No position or distance is held here.
 */
package com.aldetra.myeat.frame.entity;

/**
 * LocationStoreEntity 描述: 附近店铺
 * 
 */
public class LocationStoreEntity {

	// 店铺ID
	private String store_id;

	// 店铺名称
	private String store_name;

	// 店铺地址
	private String store_address;

	// 店铺电话
	private String store_phone;

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public String getStore_phone() {
		return store_phone;
	}
}
