/*
 * Maps an exhibition element to the text fields of one exhibition entry. Every element is optional
 * and stays null when absent, and extending CommonVo makes the class Serializable.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "exhibition")
public class Exhibition extends CommonVo {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	/**
	 * releaseDate is kept as the raw text from the XML; no date parsing happens here.
	 */
	@Element(required = false)
	private String releaseDate;

	@Element(required = false)
	private String exhibitionAddress;

	@Element(required = false)
	private String undertakeCompany;

	@Element(required = false)
	private String ranges;

	@Element(required = false)
	private String contact;

	@Element(required = false)
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getExhibitionAddress() {
		return exhibitionAddress;
	}

	public String getUndertakeCompany() {
		return undertakeCompany;
	}

	public String getRanges() {
		return ranges;
	}

	public String getContact() {
		return contact;
	}

	public String getContent() {
		return content;
	}
}
