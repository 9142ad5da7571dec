/*
 * Maps a textImage element to one picture-and-text item with an id, title, release date, picture
 * address and body, all optional strings.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "textImage")
public class ImgTxt extends CommonVo {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	@Element(required = false)
	private String releaseDate;

	/**
	 * The explicit name maps the pictureUrl element onto this differently cased field.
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

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public String getContent() {
		return content;
	}
}
