/*
 * Defines string keys and code values for analytics log records; LOG_TYPE holds the string codes
 * below, while the other keys name fields of a record.
 */
package com.dramevik.nutcards.constant;

public interface AnalyticsConstant {
    /**
     * 融云数据接入点
     */
    String LOG_ANALYTIC = "100000000";
    /**
     * 错误日志
     */
    String LOG_TYPE = "type";
    /**
     * The type codes are strings, so compare them with equals, not numerically.
     */
    String LOG_TYPE_RONGYUN = "1";
    String LOG_TYPE_NETWORK = "2";

    String LOG_TIME = "time";
    String LOG_PARA = "para";
    String LOG_NET_API_NAME = "apiname";
    String LOG_NET_ERROR_CODE = "code";
}
