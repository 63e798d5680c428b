/*
 * Carries one entry of a cook listing as ten string fields, from ID, name and photo path through
 * cuisine and service scope to level ID and service time. Each field is a private String with an
 * unchecked getter and setter, so any field never set reads as null. The class implements
 * Serializable with a fixed serialVersionUID, so standard Java serialization can write an instance
 * and read it back as long as the fields stay compatible.
 */
package com.aldetra.myeat.frame.entity;

import java.io.Serializable;

/**
 * CookListEntity
 * 描述: 厨师列表
 * 
 */
public class CookListEntity implements Serializable {
	/**
	 * 类ID
	 */
	private static final long serialVersionUID = 1L;
	// cook_id : 12
	private String cook_id;
	// 厨师名称
	private String cook_name;
	// cook_photo : user_img/expert/
	private String cook_photo;
	// order_image : user_img/aaa.jpg
	private String order_image;
	// num : 45
	private String num;
	// keywords : 煎鲳鱼
	private String keywords;
	// cuisine : 市场烹调师
	private String cuisine;
	// service_scope : 粤菜、鲁菜、川菜
	private String service_scope;
	// level_id : 5
	private String level_id;
	/**
	 * Service time is stored as text like every other field, and nothing in this class parses or
	 * validates it.
	 */
	private String service_time;

	public String getCook_id() {
		return cook_id;
	}

	public void setCook_id(String cook_id) {
		this.cook_id = cook_id;
	}

	public String getCook_name() {
		return cook_name;
	}

	public void setCook_name(String cook_name) {
		this.cook_name = cook_name;
	}

	public String getCook_photo() {
		return cook_photo;
	}

	public void setCook_photo(String cook_photo) {
		this.cook_photo = cook_photo;
	}

	public String getOrder_image() {
		return order_image;
	}

	public void setOrder_image(String order_image) {
		this.order_image = order_image;
	}

	public String getNum() {
		return num;
	}

	/**
	 * num is a String, so a count such as 45 stays text and must be parsed by the caller before
	 * any arithmetic.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getCuisine() {
		return cuisine;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	public String getService_scope() {
		return service_scope;
	}

	public void setService_scope(String service_scope) {
		this.service_scope = service_scope;
	}

	public String getLevel_id() {
		return level_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

}
