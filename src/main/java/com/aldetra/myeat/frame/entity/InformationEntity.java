package com.aldetra.myeat.frame.entity;

/**
 * InformationEntity 描述: 个人信息
 * 
 */
public class InformationEntity {

}
