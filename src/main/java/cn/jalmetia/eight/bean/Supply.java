/*
 * Maps a suppy element, spelled that way in the XML and in the suppyTypeName field, to one supply
 * entry held as optional strings; extending CommonVo makes it Serializable.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "suppy")
public class Supply extends CommonVo {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	@Element(required = false)
	private String suppyTypeName;

	@Element(required = false)
	private String overDate;

	@Element(required = false)
	private String type;

	/**
	 * num is text, not a number, so it is shown exactly as given.
	 */
	@Element(required = false)
	private String num;

	/**
	 * The explicit name maps the pictureUrl element onto the field pictureURL.
	 */
	@Element(name = "pictureUrl", required = false)
	private String pictureURL;

	@Element(required = false)
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSuppyTypeName() {
		return suppyTypeName;
	}

	public String getOverDate() {
		return overDate;
	}

	public String getType() {
		return type;
	}

	public String getNum() {
		return num;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public String getContent() {
		return content;
	}
}
