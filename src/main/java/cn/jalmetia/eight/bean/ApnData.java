/*
 * Plain holder for one push message with id, key, title, content, link and time strings, filled
 * through setters. PushReceiver builds one and stores it through ApnDaoUtil, and
 * NotificationDetailsActivity shows one loaded by id.
 */
package cn.jalmetia.eight.bean;

public class ApnData {

	private String id;

	private String key;

	private String title;

	private String content;

	private String link;

	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
