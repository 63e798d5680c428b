/*
 * Holds the full detail of one recipe: the time it was added, the related expert's name and
 * avatar, the recipe and user IDs, and its name, description, image, cooking time, technique and
 * taste. It also keeps the procedure text, the raw, alternative and seasoning materials, a skill
 * note, and a list of step entries. Every value except the step list is a String passed through
 * its accessors unchanged, and any value never set reads as null.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * RecipeEntity 描述: 食谱细节
 * 
 */
public class RecipeEntity {

	// 时间
	private String add_time;
	// 相关专家
	private String expert_name;
	// 专家头像
	private String avatar;
	/**
	 * The recipe ID is kept as text, so two IDs must be compared with equals, because == on
	 * Strings tests identity, not content.
	 */
	private String cbk_id;
	// 用户ID
	private String user_id;
	// 食谱名称
	private String cbk_name;
	// 食谱介绍
	private String cbk_desc;
	// 食谱图片
	private String cbk_img;
	// 烹调时间
	private String cbk_time;
	// 烹调工艺
	private String cbk_tech;
	// 味道
	private String cbk_taste;
	// 烹调步骤
	private String cbk_procedure;
	// 生活原料
	private String raw_material;
	// 代用原料
	private String alg_material;
	// 澄调配料
	private String flavouring;
	// 技巧介绍
	private String skill;
	// 烹调过程
	private ArrayList<ProcedureEntity> procedure;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The step list is stored and returned by reference, so adding a step through getProcedure
	 * changes this recipe. A recipe whose steps were never set returns null here, not an empty
	 * list.
	 */
	public ArrayList<ProcedureEntity> getProcedure() {
		return procedure;
	}

	public void setProcedure(ArrayList<ProcedureEntity> procedure) {
		this.procedure = procedure;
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

	/**
	 * cbk_procedure is a single string held apart from the procedure list, and setting one leaves
	 * the other unchanged.
	 */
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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

}
