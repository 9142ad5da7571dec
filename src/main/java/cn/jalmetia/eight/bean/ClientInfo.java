/*
 * Maps the clientInfo element of a config reply to optional client details such as the site id and
 * the phone. Simple XML writes the private fields directly, so there are no setters, and any
 * element missing from the XML stays null.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "clientInfo")
public class ClientInfo {

	@Element(required = false)
	private String keyword;

	@Element(required = false)
	private String siteId;

	@Element(required = false)
	private String aboutUs;

	@Element(required = false)
	private String phone;

	@Element(required = false)
	private String copyright;

	public String getKeyword() {
		return keyword;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getAboutUs() {
		return aboutUs;
	}

	public String getPhone() {
		return phone;
	}

	public String getCopyright() {
		return copyright;
	}
}
