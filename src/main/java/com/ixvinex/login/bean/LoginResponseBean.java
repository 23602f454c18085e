/*
 * Wraps a LoginBean as the result of a BasicBean response.
 */
package com.ixvinex.login.bean;

import com.ixvinex.bean.BasicBean;

public class LoginResponseBean extends BasicBean {
    public LoginBean result;
}
