package com.dramevik.nutcards.framework;

/**
 * 标记接口
 */

public interface IBean {

}
