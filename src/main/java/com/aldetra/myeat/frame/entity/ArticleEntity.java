/*
 * Article detail. The publish time is a string, so callers must convert it to a number before
 * formatting it as a date.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ArticleEntity 描述: 文章内容
 * 
 */
public class ArticleEntity {

	// 标题
	private String title;

	// 内容（HTML）
	private String content;

	// 发布时间（秒）
	private String add_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}
}
