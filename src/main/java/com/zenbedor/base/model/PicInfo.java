/*
 * Plain mutable holder of a name, a count and a string value.
 */
package com.zenbedor.base.model;

public class PicInfo {
	public String name;
	public int count;
	public String value;
}
