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

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
