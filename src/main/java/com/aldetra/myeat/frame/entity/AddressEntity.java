/*
 * Read-only delivery address record. It holds the id, consignee, province, city and district
 * parts, street address and telephone, all as strings with getters only.
 */
package com.aldetra.myeat.frame.entity;

/**
 * AddressEntity 描述: 收货地址
 * 
 */
public class AddressEntity {

	private String address_id;
	private String consignee;
	private String province_mobile;
	private String city_mobile;
	private String district_mobile;
	private String address;
	private String tel;

	public String getAddress_id() {
		return address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getProvince_mobile() {
		return province_mobile;
	}

	public String getCity_mobile() {
		return city_mobile;
	}

	public String getDistrict_mobile() {
		return district_mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}
}
