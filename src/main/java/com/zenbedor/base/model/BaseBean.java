/*
 * Base for model beans, giving each an untyped payload field that starts null.
 */
package com.zenbedor.base.model;

public class BaseBean {
	
	public BaseBean(){};
	public Object payload = null;
}
