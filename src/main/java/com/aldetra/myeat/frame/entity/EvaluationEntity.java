package com.aldetra.myeat.frame.entity;

/**
 * EvaluationEntity 描述: 评论结果
 * 
 */
public class EvaluationEntity {

	private String flag;
	private String comment_id;
	private String goods_id;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
}
