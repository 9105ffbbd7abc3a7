package com.dramevik.nutcards.net.bean;

/**
 * 教练(getCoaches 的列表项)，没有调用方读取字段
 */
public class Coach {
}
