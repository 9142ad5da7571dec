/*
 * Maps one search hit to an element id and a title; SearchListViewAdapter shows only the title.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "search")
public class SearchInfo {

	@Element(required = false)
	private String elementId;

	@Element(required = false)
	private String title;

	public String getElementId() {
		return elementId;
	}

	public String getTitle() {
		return title;
	}
}
