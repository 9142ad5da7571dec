/*
 * Maps an adver element to a picture address and a web address, each left null when its element is
 * absent.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "adver")
public class Adver {

	@Element(required = false)
	private String pictureUrl;

	@Element(required = false)
	private String webUrl;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
