/*
 * Maps a commodity element to one product entry, with the regular price and the member price kept
 * as text. Fields the XML omits stay null, and extending CommonVo makes the class Serializable.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "commodity")
public class Product extends CommonVo {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	@Element(required = false)
	private String releaseDate;

	@Element(required = false)
	private String pictureUrl;

	/**
	 * Prices are strings, so any arithmetic on them needs parsing first.
	 */
	@Element(required = false)
	private String price;

	@Element(required = false)
	private String memberPrice;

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

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public String getContent() {
		return content;
	}
}
