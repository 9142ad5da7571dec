/*
 * Serializable base shared by content beans such as Product and Supply.
 */
package cn.jalmetia.eight.bean;

import java.io.Serializable;

public class CommonVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
