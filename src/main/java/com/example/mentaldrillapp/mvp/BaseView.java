/*
 * View contract that only exposes a Context for presenters to use.
 */
package com.example.mentaldrillapp.mvp;

import android.content.Context;

/*
 * MVP模式之V层的基类
 * getContext()是因为使用MVP时，
 * presenter中拿不到context，
 * 只能通过view中调用返回。
 *
 * */
public interface BaseView {
    Context getContext();
}
