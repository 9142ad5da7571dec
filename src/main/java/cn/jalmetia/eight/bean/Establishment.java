/*
 * Maps an enterprise element to the details of one enterprise, all held as optional strings. It
 * extends CommonVo, so it is Serializable, and fields the XML omits stay null.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "enterprise")
public class Establishment extends CommonVo {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	@Element(required = false)
	private String enterpriseURL;

	@Element(required = false)
	private String industry;

	@Element(required = false)
	private String enterpriseAddress;

	/**
	 * The XML element is pictureUrl while the field is pictureURL; without the explicit name the
	 * parser would look for an element spelled like the field.
	 */
	@Element(name = "pictureUrl", required = false)
	private String pictureURL;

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

	public String getEnterpriseURL() {
		return enterpriseURL;
	}

	public String getIndustry() {
		return industry;
	}

	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public String getContact() {
		return contact;
	}

	public String getContent() {
		return content;
	}
}
