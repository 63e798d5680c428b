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

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getProvince_mobile() {
		return province_mobile;
	}

	public void setProvince_mobile(String province_mobile) {
		this.province_mobile = province_mobile;
	}

	public String getCity_mobile() {
		return city_mobile;
	}

	public void setCity_mobile(String city_mobile) {
		this.city_mobile = city_mobile;
	}

	public String getDistrict_mobile() {
		return district_mobile;
	}

	public void setDistrict_mobile(String district_mobile) {
		this.district_mobile = district_mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
