/*
 * One article row in a list, made of id, title, summary, image path and publish time. The image
 * path is not resolved and the time is not parsed here, so the caller does both before display.
 */
package com.aldetra.myeat.frame.entity;

/**
 * ArticleListEntity 描述: 文章列表
 * 
 */
public class ArticleListEntity {

	// 文章ID
	private String article_id;

	// 标题
	private String title;

	// 简介
	private String description;

	// 图片地址（相对网站根目录）
	private String file_url;

	// 发布时间（秒）
	private String add_time;

	public String getArticle_id() {
		return article_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getAdd_time() {
		return add_time;
	}
}
