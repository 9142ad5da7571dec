/*
 * Maps a content element to one news item with its id, owning column, data type, picture address
 * and body. It is Serializable, and ZakerPage groups several of these into one pager page.
 */
package cn.jalmetia.eight.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	@Element(required = false)
	private String columnId;

	/**
	 * An absent dataType reads as 0.
	 */
	@Element(required = false)
	private int dataType;

	@Element(required = false)
	private String pictureUrl;

	@Element(required = false)
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getColumnId() {
		return columnId;
	}

	public int getDataType() {
		return dataType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getContent() {
		return content;
	}
}
