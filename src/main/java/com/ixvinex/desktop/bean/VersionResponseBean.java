/*
 * Version-check response: envelope fields plus one VersionCheckBean in result.
 */
package com.ixvinex.desktop.bean;

public class VersionResponseBean extends BasicBean {
	public VersionCheckBean result ;
}
