package com.aldetra.myeat.frame.entity;

/**
 * FansListEntity 描述: 粉丝/关注列表，与达人实体字段相同（user_id, user_name, avatar, fans）
 * 
 */
public class FansListEntity extends MasterEntity {
}
