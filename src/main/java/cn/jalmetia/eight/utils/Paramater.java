/*
 * Holds one element name and its text for buildXML; both are fixed at construction.
 */
package cn.jalmetia.eight.utils;

public class Paramater {

	private String name;
	private String value;

	public Paramater(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
