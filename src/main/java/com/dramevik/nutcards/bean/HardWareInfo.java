package com.dramevik.nutcards.bean;

/**
 * 核销优惠券的返回数据，调用方只看是否成功，不读任何字段
 */
public class HardWareInfo {
}
