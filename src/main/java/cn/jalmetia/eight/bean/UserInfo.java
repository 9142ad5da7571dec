/*
 * Maps a member element to the user's id and name; LoginActivity stores both after a successful
 * login.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "member")
public class UserInfo {

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String userName;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}
}
