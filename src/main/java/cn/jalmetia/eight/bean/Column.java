/*
 * Maps a column element that may nest its own secondColumns list of column entries, so one parsed
 * Column can be the root of a tree of channels. Being Serializable, the whole tree, children
 * included, can be written out as one object.
 */
package cn.jalmetia.eight.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "column")
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String id;

	@Element(required = false)
	private String columnId;

	@Element(required = false)
	private String name;

	@Element(required = false)
	private int dataType;

	/**
	 * Entries reuse the column element name, so each child parses as a Column and can carry its
	 * own children; without the list element this stays null, not empty.
	 */
	@ElementList(name = "secondColumns", entry = "column", required = false)
	private List<Column> secondColumns;

	public String getId() {
		return id;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public List<Column> getSecondColumns() {
		return secondColumns;
	}
}
