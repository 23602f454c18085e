/*
 * Shared response envelope: success flag, code, message and paging data for subclasses.
 */
package com.ixvinex.desktop.bean;

public class BasicBean {
	public boolean success;
	public String code;
	public String message;
	public Pager pager;

	public class Pager {
		public int pageIndex;
		public int pageSize;
		public int rowsCount;
		public int start;
	}
}
