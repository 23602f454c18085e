/*
 * Pairs a file path with a type string; both start null.
 */
package com.ixvinex.desktop.bean;

public class UploadBean {
	public String filepath;
	public String type;
}
