/*
 * Presenter contract: attachView binds a BaseView, and detachView releases it.
 */
package com.example.mentaldrillapp.mvp;

/*
* MVP模式之P层的基类
* */
public interface BasePresenter<V extends BaseView>{
    void attachView(V view);//绑定V层，解除V层
    void detachView();
}
