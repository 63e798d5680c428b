/*
 * Holds one bottom menu entry: an icon selector id, a title string id, an optional literal title,
 * and the activity class the entry opens.
 */
package com.aldetra.myeat.widget.main.bottom;

/**
 * 菜单实体对象
 */
public class BottomMenuEntity {
	private int iconSelector;
	/**
	 * String resource id that CustomBottomBar uses as the title when strtitle is null or empty.
	 */
	private int menuText;
	/** 用来标记底部字体 */
	private String strtitle;
	/** 与菜单相关的Activity */
	private Class<?> activityClass;

	public int getIconSelector() {
		return iconSelector;
	}

	public void setIconSelector(int iconSelector) {
		this.iconSelector = iconSelector;
	}

	public int getMenuText() {
		return menuText;
	}

	public void setMenuText(int menuText) {
		this.menuText = menuText;
	}

	public String getStrtitle() {
		return strtitle;
	}

	public void setStrtitle(String strtitle) {
		this.strtitle = strtitle;
	}

	public Class<?> getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(Class<?> activityClass) {
		this.activityClass = activityClass;
	}

}
