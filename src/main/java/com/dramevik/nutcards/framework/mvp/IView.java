package com.dramevik.nutcards.framework.mvp;

import android.support.annotation.StringRes;

/**
 * Description: View接口,处理消息,显示提醒消息
 */
public interface IView {

    /**
     * 显示提醒消息
     * @param resId
     */
    void showMessage(@StringRes int resId);

    /**
     * 显示提醒消息
     * @param msg
     */
    void showMessage(String msg);

    /**
     * 处理响应消息
     * @param msg
     */
    void handleMessage(MVPMessage msg);

}
