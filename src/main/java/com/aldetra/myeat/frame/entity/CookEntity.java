/*
 * Holds one cook skill level as three strings: a level label, an image path and a level ID. Each
 * string is read and written through a plain getter and setter, with no checks.
 */
package com.aldetra.myeat.frame.entity;

/**
 * CookEntity
 * 描述: 技能实体
 * 
 */
public class CookEntity {
	// cook_level : 百看不厌、难分上下
	private String cook_level;
	// cook_img : http://localhost/user_img/expert/cook2.png
	private String cook_img;
	// level_id : 2
	private String level_id;

	public String getCook_level() {
		return cook_level;
	}

	public void setCook_level(String cook_level) {
		this.cook_level = cook_level;
	}

	public String getCook_img() {
		return cook_img;
	}

	public void setCook_img(String cook_img) {
		this.cook_img = cook_img;
	}

	public String getLevel_id() {
		return level_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

}
