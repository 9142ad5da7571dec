/*
 * Describes one tab menu. Only name comes from the menu XML element, while the icon resource ids
 * and the Class are unannotated and have to be set in code.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "menu")
public class TabMenu {

	@Element(required = false)
	private String name;

	/**
	 * TabMoreAdapter reads this as the drawable resource for the menu icon.
	 */
	private int menuId;

	private int menuNormalId;

	private Class instance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getMenuNormalId() {
		return menuNormalId;
	}

	public void setMenuNormalId(int menuNormalId) {
		this.menuNormalId = menuNormalId;
	}

	public Class getInstance() {
		return instance;
	}

	public void setInstance(Class instance) {
		this.instance = instance;
	}
}
