/*
 * Maps a recruitment element to one job posting held entirely as optional strings, from work place
 * and job type through to contact and body text. It extends CommonVo and so is Serializable.
 * Fields missing from the XML remain null, and the class offers only getters because the parser
 * sets the fields directly.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "recruitment")
public class JoinUs extends CommonVo {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class checks that the id is present, so callers get null when the XML leaves
	 * it out.
	 */
	@Element(required = false)
	private String id;

	@Element(required = false)
	private String title;

	@Element(required = false)
	private String workAddress;

	@Element(required = false)
	private String workNature;

	@Element(required = false)
	private String jobTypeName;

	@Element(required = false)
	private String workExp;

	@Element(required = false)
	private String educationBack;

	@Element(required = false)
	private String welfare;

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

	public String getWorkAddress() {
		return workAddress;
	}

	public String getWorkNature() {
		return workNature;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public String getWorkExp() {
		return workExp;
	}

	public String getEducationBack() {
		return educationBack;
	}

	public String getWelfare() {
		return welfare;
	}

	public String getContact() {
		return contact;
	}

	public String getContent() {
		return content;
	}
}
