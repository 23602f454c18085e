package com.alratro.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * 判断是否是JSONObject
     */
    public static boolean isJsonObject(String content) {
        // True when the org.json parser accepts the text as an object; a JSONException, or any
        // other error such as the one null content gives, gives false.
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            return false;
        } catch (Throwable exception) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否是JSONArray
     */
    public static boolean isJsonArray(String content) {
        try {
            new JSONArray(content);
        } catch (JSONException e) {
            return false;
        } catch (Throwable exception) {
            return false;
        }
        return true;
    }

    /**
     * 判断JSONObject中的一段数据是否是JSONArray
     */
    public static boolean isJsonArray(JSONObject jsonObject, String jsonName) {
        // getJSONArray throws JSONException both when the key is missing and when its value is not
        // an array, so either case gives false, as does a null object.
        try {
            jsonObject.getJSONArray(jsonName);
        } catch (JSONException e) {
            return false;
        } catch (Throwable exception) {
            return false;
        }
        return true;
    }
}
