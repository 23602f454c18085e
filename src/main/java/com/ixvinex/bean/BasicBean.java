/*
 * Server reply envelope: status code, message, business success flag, and paging data in a nested
 * Pager.
 */
package com.ixvinex.bean;

public class BasicBean {
    public String code;//服务器执行状态码
    public String message;//服务器执行消息
    public boolean success;//业务执行成功标志
    public Pager pager;//分页信息

    public class Pager {
        public int start;
        public int rowsCount;
        public int pageSize;
        public int pageIndex;
    }
}
