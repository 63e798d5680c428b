/*
 * One article category, made of an id and a display name, both strings with getters only.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ArticleCateListEntity 描述: 文章分类
 * 
 */
public class ArticleCateListEntity {

	// 分类ID
	private String cat_id;

	// 分类名称
	private String cat_name;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
