/*
 * Result of posting a comment: a flag, a comment id and the goods id, all kept as strings.
 */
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

	public String getComment_id() {
		return comment_id;
	}

	public String getGoods_id() {
		return goods_id;
	}
}
