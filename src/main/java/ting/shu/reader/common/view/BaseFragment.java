/*
 * Runs a fixed lifecycle for its subclasses: the host activity is captured at attach, views are
 * bound after inflation, and the presenter lives from onViewCreated until onDestroyView.
 * isViewCreated tells code running outside these callbacks whether the bound views can be used.
 */
package ting.shu.reader.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ting.shu.reader.Presenter;
import ting.shu.reader.ContextProvider;

/**
 * 基类 Fragment: inflates getLayoutId, binds the views, attaches the presenter, then calls initView.
 */
public abstract class BaseFragment<T extends Presenter> extends Fragment implements ContextProvider {

    public BaseActivity activity;
    public Context context;
    public T presenter;
    public boolean isViewCreated;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host extends BaseActivity.
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made each time the view is created, and null is allowed for screens
        // that have none.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Set before initView, so code run from initView already sees the view as created.
        isViewCreated = true;
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first, so nothing treats the views as usable while the presenter detaches and
        // they unbind.
        isViewCreated = false;
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    public abstract T createPresenter();

    public void initView(Bundle savedInstanceState) {
    }

    public void setLoading(boolean isLoading) {
        // Does nothing before onAttach, while activity is still null.
        if (activity != null) {
            activity.setLoading(isLoading);
        }
    }
}
