package com.aldetra.myeat.frame.entity;

/**
 * RegistEntity 描述: 第三方登录完善资料返回
 * 
 */
public class RegistEntity extends ReturnInfo {
}
