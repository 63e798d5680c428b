package com.aldetra.myeat.frame.entity;

import java.io.Serializable;

/**
 * ProcedureEntity 描述: 菜谱步骤
 * 
 */
public class ProcedureEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pro_id;
	private String pro_desc;
	private String pro_img;
	private String sort_order;

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public String getPro_desc() {
		return pro_desc;
	}

	public void setPro_desc(String pro_desc) {
		this.pro_desc = pro_desc;
	}

	public String getPro_img() {
		return pro_img;
	}

	public void setPro_img(String pro_img) {
		this.pro_img = pro_img;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
}
