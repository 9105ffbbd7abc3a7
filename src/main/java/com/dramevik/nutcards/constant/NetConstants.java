/*
 * Holds preference keys for stored URLs and versions, request paths and the fixed configuration
 * domain.
 */
package com.dramevik.nutcards.constant;

/**
 * Des: 网络请求常量
 */
public interface NetConstants {

    String DEFAULT_H5_URL = "default_h5_url";
    String DEFAULT_H5_VERSION = "default_h5_version";
    String DEFAULT_BASE_URL = "default_base_url";

    String DOMAIN_NAME = "domain_name";
    /**
     * This is DOMAIN_NAME plus ": ", so appending a value such as conf yields the header line
     * "domain_name: conf".
     */
    String DOMAIN_NAME_HEADER = "domain_name: ";
    String UOLOAD_FILES = "api/Common/UploadFiles";
    String SEND_SMS = "api/Common/SendSms";
    // 固定的配置域名
    String DOMAIN_CONF = "https://conf.app.example/";
    String DOMAIN_CONF_KEY = "domain_conf_key";

    String AD_BANNER="api/Course/GetPersonsByCourse";
}
