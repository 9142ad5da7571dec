/*
 * Maps one messages element to a posted message, its date and its reply, each optional and null
 * when the XML leaves it out.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "messages")
public class MessagesInfo {

	@Element(required = false)
	private String content;

	@Element(required = false)
	private String messageDate;

	@Element(required = false)
	private String reply;

	public String getContent() {
		return content;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public String getReply() {
		return reply;
	}
}
