/*
 * Single-order response whose constructor gives result a non-null empty Order.
 */
package com.ixvinex.desktop.bean;

public class OrderResponseBean extends com.ixvinex.bean.BasicBean{

	public Order result;

	public OrderResponseBean() {
		this.result = new Order();
	}
}
