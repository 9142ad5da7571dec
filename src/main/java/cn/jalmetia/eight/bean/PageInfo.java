/*
 * Empty mapping for a pageInfo element, with no fields to read.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Root;

@Root(name = "pageInfo")
public class PageInfo {
}
