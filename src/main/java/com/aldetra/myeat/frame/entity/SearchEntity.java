/*
 * One search-history entry. It is the only entity shown with a setter for every field, so code can
 * build and fill it directly.
 */
package com.aldetra.myeat.frame.entity;

/**
 * SearchEntity 描述: 搜索历史
 * 
 */
public class SearchEntity {

	private String search;

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}
