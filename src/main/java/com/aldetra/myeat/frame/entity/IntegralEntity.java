/*
 * One points-history line with icon path, name, change and time. All are raw strings, and nothing
 * is parsed or summed here.
 */
package com.aldetra.myeat.frame.entity;

/**
 * IntegralEntity 描述: 积分明细
 * 
 */
public class IntegralEntity {

	// 图标，相对网站根目录的路径
	private String thumb;
	// 名称
	private String int_name;
	// 积分变化，如 +10
	private String interial;
	// 时间（秒）
	private String add_time;

	public String getThumb() {
		return thumb;
	}

	public String getInt_name() {
		return int_name;
	}

	public String getInterial() {
		return interial;
	}

	public String getAdd_time() {
		return add_time;
	}
}
