package com.ixvinex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class StringUtil {

    /**
     * Whether json parses as JSON; null or blank text does not.
     */
    public static boolean isGoodJson(String json) {
        if (json == null || json.trim().length() == 0) {
            return false;
        }
        try {
            JSON.parse(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
