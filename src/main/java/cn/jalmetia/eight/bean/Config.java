/*
 * Maps the root config element into client info, a menus list of menu entries and a columns list
 * of column entries. Each part is optional, so any of the three getters can return null.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "config")
public class Config {

	@Element(required = false)
	private ClientInfo clientInfo;

	@ElementList(name = "menus", entry = "menu", required = false)
	private List<TabMenu> menus;

	@ElementList(name = "columns", entry = "column", required = false)
	private List<Column> columns;

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public List<TabMenu> getMenus() {
		return menus;
	}

	public List<Column> getColumns() {
		return columns;
	}
}
