/*
 * The presenter contract, limited to start and destroy lifecycle callbacks.
 */
package com.dramevik.nutcards.framework.mvp;

/**
 * Description: Presenter接口,只关注生命周期
 */
public interface IPresenter {
    void onStart();
    void onDestroy();
}
