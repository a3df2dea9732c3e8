/*
 * Pairs the home page's view and presenter types; neither interface adds anything to its base
 * interface.
 */
package com.example.mentaldrillapp.fragment.homepage;

import com.example.mentaldrillapp.mvp.BasePresenter;
import com.example.mentaldrillapp.mvp.BaseView;

public class HomepageContract {
    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter<View> {
    }
}
