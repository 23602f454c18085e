package com.ixvinex.desktop.bean;

public class VersionCheckBean {
	public String id ;  //ID
	public String version ;   //版本信息
	/**
	 * versionCheck parses this as an int and compares it with the installed version code, so it
	 * must be numeric.
	 */
	public String number ;  //版本号
	public String updateContent ;   //更新内容描述
	public String downloadUrl ;   //下载地址
	public String isForce ;   //更新方式: '0:否 1:是'
	public String isTip ;   // 是否提示: '0:否 1:是'
	public String source ;  // 环境
	public String createTime ; // 创建时间

}
