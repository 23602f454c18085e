/*
 * Serializable order record used in the order endpoints' request and response bodies, with every
 * scalar field held as a String and goods lines nested inside. Each goods line carries its own
 * list of spec name and value pairs. Both nested classes are inner, not static, classes.
 */
package com.ixvinex.desktop.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
    public String id;
    public String orderSn;
    public String deliveryStaffId;
    public String goodsNumber;
    /**
     * This list has no default, so it stays null when no goods were set, unlike norms below.
     */
    public List<GoodsList> goodsList;
    public String status;
    public String takingTime;
    public String receiverName;
    public String receiverPhone;
    public String receiverAddress;
    public String receiverSex;
    public String longitude;
    public String latitude;
    public String createTime;
    public String updateTime;
    public String timeLimit;
    public String type;
    public String startDeliverTime;
    public String finishDeliverTime;
    public String pageIndex;
    public String pageSize;
    public String riderRemark;
    public String riderRemarkPic;
    public String mobile;
    public String restTime;//剩余时间
    public String isOvertime;//时间是否超过

    public class GoodsList implements Serializable{
        public String sellerProductGoodsId;
        public String specInfo;
        public String productName;
        public String number;
        /**
         * Starts as an empty list, so a new goods line has a non-null norms list until something
         * replaces it.
         */
        public List<Norm> norms=new ArrayList<>();

        public class Norm implements Serializable{
            public String normName;
            public String normValue;
        }
    }
}
