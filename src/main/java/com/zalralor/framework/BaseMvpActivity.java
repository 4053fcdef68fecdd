package com.zalralor.framework;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with its presenter: sets the content view, binds its views, takes the injected presenter
 * and attaches it to itself until the screen is destroyed.
 *
 * @param <V> View type, implemented by the screen
 * @param <P> Presenter type
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends AppCompatActivity
        implements BaseMvpView {

    @Inject
    protected P presenter;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * Fills the @Inject fields through the app's component.
     */
    protected abstract void inject();

    /**
     * Sets the views up; the presenter is attached after it.
     */
    protected abstract void initViews();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        inject();
        initViews();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }
}
