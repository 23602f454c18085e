/*
 * Server base URLs and endpoint paths that callers join by plain concatenation, e.g. new_api +
 * upload_loc gives the location upload URL. The three base URLs are non-final statics and can be
 * reassigned at runtime; endpoint paths are final.
 */
package com.ixvinex.consts;

public class NetConstant {
    public static String api = "http://tp.delivery-platform.example/api/";
    public static String old_api = "http://tp.delivery-platform.example/rest_1/";
    /**
     * up_loc joins this base with upload_loc for location uploads.
     */
    public static  String new_api = "http://sapp.delivery-platform.example/";

    //登录
    public static final String method_login = "distributor/uc/login";
    //订单列表
    public static final String order_list = "distributor/order/getOrders";
    //获取订单详情
    public static final String order_detail = "distributor/order/getOrdersInfo";
    //添加订单备注
    public static final String add_remark = "distributor/order/addRemark";
    //确认完成
    public static final String confirm_finish = "distributor/order/confirmFinish";
    //更新个人信息
    public static final String update_info = "/distributor/info/update";
    //上传位置
    public static final String upload_loc = "distributor/info/recordPosition";
    /**
     * Final base, unlike the three reassignable ones above.
     */
    public final static String DH_API = "http://work.partner-service.example/";
    //检测APP更新url
    public static final String updateapp = "seller/sys/getSysNewVersion";
}
