/*
 * Negative onError codes that the executors use to sort request failures by cause.
 */
package com.alratro.base.network;

public class ErrorCode {
    public static final int HTTP_ERROR = -10000; //HTTP错误
    public static final int NET_ERROR = -10001; //网络错误
    public static final int UNKNOWN_ERROR = -10002; //未知错误
}
