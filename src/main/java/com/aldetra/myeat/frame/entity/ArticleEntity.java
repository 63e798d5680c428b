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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
