/*
 * String tags for EventBus posts and subscriptions; a subscriber receives an event only if its tag
 * string equals the one posted. ACTION_ tags name app actions and NOTIFICATION_ tags name
 * push-driven changes. HhjApplication posts ACTION_REFRESH_ORDERS after every location fix.
 */
package com.ixvinex.consts;

public class EventTags {
    public static final String ACTION_LOGIN = "action_login";
    public static final String ACTION_LOGOUT = "action_logout";
    /**
     * Posted with an empty string payload each time a location fix arrives.
     */
    public static final String ACTION_REFRESH_ORDERS = "action_refresh_orders";
    public static final String ACTION_STOP_TRACE = "action_stop_trace";
    public static final String ACTION_UPLOAD_FCARD = "action_upload_fcard";
    public static final String ACTION_MESSAGE_STATUS_CHANGE = "action_message_status_change";
    public static final String ACTION_REFRESH_USERINFO = "action_refresh_userinfo";
    public static final String ACTION_SHOP_DELIVERY_TYPE_CHANGE = "action_shop_delivery_type_change";
    /**
     * The value "action_exit" differs from the constant's name; matching uses the value.
     */
    public static final String ACTION_APPEXIT = "action_exit";
    public static final String ACTION_ADD_DELIVERY = "action_add_delivery";
    public static final String ACTION_UPLOAD = "action_upload";

    /**
     * Tags for changes reported by notifications.
     */
    public static final String NOTIFICATION_DELIVERY_STATUS_CHANGE = "notification_delivery_status_change";
    public static final String NOTIFICATION_CANCEL_NOTIF_TIMER = "notification_cancel_notif_timer";
    public static final String NOTIFICATION_NEW_ORDER = "notification_new_order";
    public static final String NOTIFICATION_ORDER_STATUS_CHANGE = "notification_order_status_change";
}
