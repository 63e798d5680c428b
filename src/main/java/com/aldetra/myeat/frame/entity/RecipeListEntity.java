/*
 * Describes one entry of a recipe list with eighteen string fields, each behind a plain getter and
 * setter. It repeats the string fields of RecipeEntity, leaves out the avatar and the step list,
 * and adds collbook_id, user_name and is_expert. It implements Serializable with a fixed
 * serialVersionUID, so standard Java serialization can write an instance and read it back as long
 * as the fields stay compatible. Changing the type of an existing field breaks reading of data
 * written before the change.
 */
package com.aldetra.myeat.frame.entity;

import java.io.Serializable;

/**
 * RecipeListEntity
 * 描述: 食谱列表
 * 
 */
public class RecipeListEntity implements Serializable {
	/**
	 * 类ID
	 */
	private static final long serialVersionUID = 1L;
	// collbook_id : 31
	private String collbook_id;
	// cbk_id : 3
	private String cbk_id;
	// user_id : 11
	private String user_id;
	// 用户名
	private String user_name;
	// 食谱名称
	private String cbk_name;
	// 食谱介绍
	private String cbk_desc;
	// cbk_img : user_img/shipu/IMG_1011_1.JPG
	private String cbk_img;
	// cbk_time : 40
	private String cbk_time;
	// cbk_tech : 凉拌
	private String cbk_tech;
	// cbk_taste : 小吃
	private String cbk_taste;
	// cbk_procedure : CAE591E14B4EA1FF0214E9BCEA183219
	private String cbk_procedure;
	// raw_material : 嫩藕节（510g).腊肉（60g左右)
	private String raw_material;
	// alg_material : 香菜(3根) 香辣酱(1袋)
	private String alg_material;
	// flavouring : 盐（8g) 鸡粉(3g)
	private String flavouring;
	// skill : 从如装袋了解到四个核心观念
	private String skill;
	// add_time : 1998@
	private String add_time;
	// is_expert : 1
	private String is_expert;
	// expert_name : 由此可以得出结论
	private String expert_name;

	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	/**
	 * is_expert is a String flag, so a check must compare text, for example
	 * "1".equals(getIs_expert()), rather than treat it as a boolean or an int.
	 */
	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public String getCollbook_id() {
		return collbook_id;
	}

	public void setCollbook_id(String collbook_id) {
		this.collbook_id = collbook_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCbk_id() {
		return cbk_id;
	}

	public void setCbk_id(String cbk_id) {
		this.cbk_id = cbk_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCbk_name() {
		return cbk_name;
	}

	public void setCbk_name(String cbk_name) {
		this.cbk_name = cbk_name;
	}

	public String getCbk_desc() {
		return cbk_desc;
	}

	public void setCbk_desc(String cbk_desc) {
		this.cbk_desc = cbk_desc;
	}

	public String getCbk_img() {
		return cbk_img;
	}

	public void setCbk_img(String cbk_img) {
		this.cbk_img = cbk_img;
	}

	/**
	 * cbk_time holds a number as text, for example "40". Integer.parseInt is needed before any
	 * arithmetic, and it throws NumberFormatException on null or on non-numeric text.
	 */
	public String getCbk_time() {
		return cbk_time;
	}

	public void setCbk_time(String cbk_time) {
		this.cbk_time = cbk_time;
	}

	public String getCbk_tech() {
		return cbk_tech;
	}

	public void setCbk_tech(String cbk_tech) {
		this.cbk_tech = cbk_tech;
	}

	public String getCbk_taste() {
		return cbk_taste;
	}

	public void setCbk_taste(String cbk_taste) {
		this.cbk_taste = cbk_taste;
	}

	public String getCbk_procedure() {
		return cbk_procedure;
	}

	public void setCbk_procedure(String cbk_procedure) {
		this.cbk_procedure = cbk_procedure;
	}

	public String getRaw_material() {
		return raw_material;
	}

	public void setRaw_material(String raw_material) {
		this.raw_material = raw_material;
	}

	public String getAlg_material() {
		return alg_material;
	}

	public void setAlg_material(String alg_material) {
		this.alg_material = alg_material;
	}

	public String getFlavouring() {
		return flavouring;
	}

	public void setFlavouring(String flavouring) {
		this.flavouring = flavouring;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	/**
	 * add_time is raw text with no date parsing, so whatever format the sender uses is stored
	 * exactly as it arrives.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
