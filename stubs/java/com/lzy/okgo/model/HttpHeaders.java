/*
 * Stand-in for OkGo 2's HttpHeaders (com.lzy.okgo), which is not served here. Written for this
 * project from the calls its executors make.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Header names and values a request sends.
 */
public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
