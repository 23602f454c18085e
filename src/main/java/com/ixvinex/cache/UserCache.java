/*
 * Read-only accessors over the "user" shared-preferences file through SharedPrefTool, one key per
 * getter. Some keys are built per item by appending a status or an order number. Nothing is
 * written here, so the writing code must use exactly the same key strings. The boolean getters
 * pass explicit defaults (false for is_virtual and upload_mobile_location, true for max volume and
 * vibrate); string and int getters take whatever default SharedPrefTool returns.
 */
package com.ixvinex.cache;

import android.content.Context;

import com.ixvinex.utils.SharedPrefTool;

public class UserCache {

    /**
     * One entry per status: status "1" reads key "order_count_1".
     */
    public static String getOrderCount(Context context, String status) {
        return SharedPrefTool.getStringValue("user", context, "order_count_" + status);
    }

    public static String getShopCode(Context context) {
        return SharedPrefTool.getStringValue("user", context, "shopcode");
    }

    public static String getDeliveryCode(Context context) {
        return SharedPrefTool.getStringValue("user", context, "delivercode");
    }

    public static String getToken(Context context) {
        return SharedPrefTool.getStringValue("user", context, "token");
    }

    public static String getId(Context context) {
        // Reads key "shopid", not "id".
        return SharedPrefTool.getStringValue("user", context, "shopid");
    }

    public static String getUserAvatar(Context context) {
        return SharedPrefTool.getStringValue("user", context, "avatar");
    }

    /**
     * Reads the same "mobile" key as getShopPhone, so both return the same value.
     */
    public static String getMobile(Context context) {
        return SharedPrefTool.getStringValue("user", context, "mobile");
    }

    /**
     * Returns the stored string, not a boolean; callers must compare it themselves.
     */
    public static String isDealerShop(Context context) {
        return SharedPrefTool.getStringValue("user", context, "is_dealer_shop");
    }

    /**
     * Reads key "name".
     */
    public static String getAccount(Context context) {
        return SharedPrefTool.getStringValue("user", context, "name");
    }

    public static String getShopAddress(Context context) {
        return SharedPrefTool.getStringValue("user", context, "address");
    }

    public static String getCityId(Context context) {
        return SharedPrefTool.getStringValue("user", context, "cityid");
    }

    public static String getProvince(Context context) {
        return SharedPrefTool.getStringValue("user", context, "province");
    }

    public static String getCity(Context context) {
        return SharedPrefTool.getStringValue("user", context, "city");
    }

    public static String getAreaScope(Context context) {
        return SharedPrefTool.getStringValue("user", context, "area_scope");
    }

    /**
     * Defaults to false when the key was never stored.
     */
    public static boolean isVirtual(Context context) {
        return SharedPrefTool.getBooleanValue("user", context, "is_virtual", false);
    }

    public static String getUnReadMsgCount(Context context) {
        return SharedPrefTool.getStringValue("user", context, "unread_msg_count");
    }

    public static String getBindMobilePromptClose(Context context) {
        return SharedPrefTool.getStringValue("user", context, "today_bind_mobile_prompt_close");
    }

    public static int getBindMobilePromptCloseTimes(Context context) {
        return SharedPrefTool.getIntValue("user", context, "bind_mobile_prompt_close_times");
    }

    /**
     * Per-order key, e.g. ordernumber "A123" reads "order_print_A123"; the value is the count from
     * getIntValue.
     */
    public static int printOrderTimes(Context context, String ordernumber) {
        return SharedPrefTool.getIntValue("user", context, "order_print_" + ordernumber);
    }

    /**
     * 判断是否同意上传位置数据
     */
    public static boolean uploadMobileLocation(Context context) {
        // Stays false until a consent value has been stored under this key.
        return SharedPrefTool.getBooleanValue("user", context, "upload_mobile_location", false);
    }

    public static String getBindMobile(Context context) {
        return SharedPrefTool.getStringValue("user", context, "bind_phone");
    }

    /**
     * Returns the fixed string "2" without reading preferences.
     */
    public static String getSource() {
        return "2";
    }


    public static String getSoundSetPromptDate(Context context) {
        return SharedPrefTool.getStringValue("user", context, "sound_prompt_date");
    }

    public static int getSoundSetShowTimes(Context context) {
        return SharedPrefTool.getIntValue("user", context, "sound_set_show_times");
    }

    /**
     * Defaults to true, so the option is on until the user turns it off.
     */
    public static boolean openMaxVolume(Context context) {
        return SharedPrefTool.getBooleanValue("user", context, "open_max_volume", true);
    }

    public static boolean openVibrate(Context context) {
        return SharedPrefTool.getBooleanValue("user", context, "open_vibrate", true);
    }


    public static String getStatus(Context context) {
        return SharedPrefTool.getStringValue("user", context, "status");
    }

    public static String getShopName(Context context) {
        // Preference keys are case-sensitive, so the camel-case "shopName" must match the writer
        // exactly.
        return SharedPrefTool.getStringValue("user", context, "shopName");
    }

    public static String getShopPhone(Context context) {
        return SharedPrefTool.getStringValue("user", context, "mobile");
    }

    /**
     * Reads "deliverid", a different key from "delivercode" used by getDeliveryCode.
     */
    public static String getDeliverid(Context context) {
        return SharedPrefTool.getStringValue("user", context, "deliverid");
    }
}
