/*
 * List response: envelope fields plus one page of orders in result.
 */
package com.ixvinex.desktop.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponseBean extends BasicBean {
    public List<Order> result = new ArrayList<>();
}
