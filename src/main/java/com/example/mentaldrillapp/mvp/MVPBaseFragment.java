/*
 * Builds the presenter by reflection in onCreate, using the class that the subclass's generic
 * superclass names. It then attaches this fragment as the view. onDestroy detaches it, so the
 * presenter holds no view after that.
 */
package com.example.mentaldrillapp.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by the subclass's second type argument and attaches this fragment
 * to it while the fragment exists.
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends Fragment implements BaseView {
    public T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = newPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @SuppressWarnings("unchecked")
    private T newPresenter() {
        Class<?> c = getClass();
        // Walks up from the runtime class until the declared superclass is a parameterized
        // MVPBaseFragment. For example, with A extends B and B extends MVPBaseFragment<V, P>, the
        // loop moves from A to B and then reads P.
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)
                || ((ParameterizedType) c.getGenericSuperclass()).getRawType() != MVPBaseFragment.class) {
            c = c.getSuperclass();
        }
        // Index 1 is T, the presenter class; index 0 is the view type.
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            // Needs a no-argument constructor that can be reached.
            return ((Class<T>) type).newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked exception, which ends onCreate.
            throw new RuntimeException("Cannot create presenter " + type, e);
        }
    }
}
