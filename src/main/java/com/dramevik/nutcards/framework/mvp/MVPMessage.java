package com.dramevik.nutcards.framework.mvp;

/**
 * Description: IView.handleMessage 处理的消息
 */
public class MVPMessage {
}
