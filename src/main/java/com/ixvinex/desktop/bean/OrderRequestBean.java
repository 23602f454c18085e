/*
 * Order-list query body; paging defaults to page "1" of size "10".
 */
package com.ixvinex.desktop.bean;

public class OrderRequestBean {
    public String status;
    public String q;
    public String pageIndex = "1";
    public String pageSize = "10";
    public String finishDeliverTime;
}
