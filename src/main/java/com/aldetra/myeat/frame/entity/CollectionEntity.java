/*
 * Favourites response: ReturnInfo's status fields plus the list of favourited goods.
 */
package com.aldetra.myeat.frame.entity;

import java.util.List;

/**
 * CollectionEntity 描述: 收藏列表
 * 
 */
public class CollectionEntity extends ReturnInfo {

	private List<CollectionListEntity> goods_list;

	public List<CollectionListEntity> getGoods_list() {
		return goods_list;
	}
}
