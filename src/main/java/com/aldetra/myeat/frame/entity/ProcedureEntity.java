/*
 * Serializable recipe step with id, description, image and sort_order. sort_order is a string, so
 * order steps by its parsed number: as text, "10" sorts before "2".
 */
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

	public String getPro_desc() {
		return pro_desc;
	}

	public String getPro_img() {
		return pro_img;
	}

	public String getSort_order() {
		return sort_order;
	}
}
