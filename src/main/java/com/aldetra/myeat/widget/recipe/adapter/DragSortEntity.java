/*
 * Mutable holder for one recipe step: its text, a local image path, a server image path, a
 * server-side id, an order number and a fallback icon resource. It has plain getters and setters
 * with no checks, and the order number is kept as text.
 */
package com.aldetra.myeat.widget.recipe.adapter;

/**
 * DragSortEntity 描述: 上传菜谱时的一个步骤（本地数据，不做解析）
 * 
 */
public class DragSortEntity {

	// 步骤描述
	private String txt;

	// 本地图片路径
	private String img;

	// 网络图片地址（相对网站根目录）
	private String netimg;

	// 步骤ID，保存到服务器后才有
	private String pro_id;

	// 步骤序号
	private String sort_order;

	// 没有图片时显示的图标
	private int icon;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNetimg() {
		return netimg;
	}

	public void setNetimg(String netimg) {
		this.netimg = netimg;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
