/*
 * Maps a page element to its total count; an absent total reads as 0.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "page")
public class Page {

	@Element(required = false)
	private int total;

	public int getTotal() {
		return total;
	}
}
