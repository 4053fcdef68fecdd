/*
 * Keeps the one view it drives between attachView and detachView. After detach, getView returns
 * null, so work that finishes later should check isViewAttached before using it.
 */
package com.zalralor.framework;

/**
 * Drives one view while it is attached.
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
