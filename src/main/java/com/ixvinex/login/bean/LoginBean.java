/*
 * Plain data holder for a logged-in user's account, seller, work and session details, all kept as
 * public strings that JSON parsing fills by field name.
 */
package com.ixvinex.login.bean;

public class LoginBean {
    public String id;
    public String createTime;
    public String updateTime;
    public String type;
    public String name;
    public String status;
    public String avatar;
    public String mobile;
    public String userName;
    public String passwd;
    public String newPasswd;
    public String verifyCode;
    public String loginIP;
    public String sellerId;
    public String sellerName;
    public String workOrderCount;
    public String requestType;
    public String token;
    public String workStatus;
}
