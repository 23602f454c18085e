/*
 * Holds one null-safe emptiness test for any CharSequence.
 */
package com.alratro.base.utils;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * null或长度为0都算空
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
