/*
 * Empty mapping for a menu element; it carries no fields at all.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Root;

@Root(name = "menu")
public class Menu {
}
