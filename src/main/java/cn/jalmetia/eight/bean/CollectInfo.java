/*
 * Maps one collect element of the favourites list; TabCollectionActivity shows these and opens the
 * details page by infoId.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "collect")
public class CollectInfo {

	@Element(required = false)
	private String infoId;

	@Element(required = false)
	private String infoTitle;

	/**
	 * An absent dataType leaves the int at 0 rather than null.
	 */
	@Element(required = false)
	private int dataType;

	@Element(required = false)
	private String collectDate;

	public String getInfoId() {
		return infoId;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public int getDataType() {
		return dataType;
	}

	public String getCollectDate() {
		return collectDate;
	}
}
