/*
 * Home screen presenter with no members of its own beyond BasePresenterImpl.
 */
package com.example.mentaldrillapp.fragment.homepage;

import com.example.mentaldrillapp.mvp.BasePresenterImpl;

public class HomepagePresenter extends BasePresenterImpl<HomepageContract.View> implements HomepageContract.Presenter {
}
