/*
 * Shared page sizes, in items per page, for paged list loading.
 */
package com.dramevik.nutcards.framework.constant;

public class Constants {
    //默认分页条数
    public static final int PAGE_LIMIT_20 = 20;
    //默认分页条数
    public static final int PAGE_LIMIT_10 = 10;
}
