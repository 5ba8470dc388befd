/*
 * Base activity that wires each screen's shared lifecycle. onCreate inflates the subclass layout,
 * creates and attaches its presenter, registers on the default EventBus, binds views with
 * ButterKnife, builds the loading dialog and then calls initData. onDestroy undoes the presenter,
 * bus and dialog parts. onResume and onPause report to MobclickAgent, and add page start and end
 * calls keyed by the simple class name when shouldTrackPage returns false. The loadingDialog field
 * is created in onCreate, so showLoading and setLoading belong after onCreate.
 */
package ting.shu.reader.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ting.shu.reader.Presenter;
import ting.shu.reader.ContextProvider;
import ting.shu.reader.LoadingDialog;
import ting.shu.reader.data.event.BaseEvent;

/**
 * 基类 Activity
 */
public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity implements ContextProvider {

    public T presenter;
    /**
     * Holds this same instance once onCreate runs; getContext and hideKeyboard read it, so both
     * need onCreate to have run first.
     */
    public BaseActivity activity;
    public FragmentManager fragmentManager;

    /**
     * A show request is ignored if the dialog is already visible, so repeated calls don't stack
     * dialogs; neither branch acts while the activity is finishing.
     */
    public void setLoading(final boolean isLoading) {
        if (isLoading) {
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show("");
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getWindow().setNavigationBarColor(Color.BLACK);

        // A layout id of 0 means the subclass sets its own content, so inflation is skipped.
        if (getLayoutId() != 0x0) {
            setContentView(getLayoutId());
        }

        // createPresenter may return null for screens without a presenter; the attach here and the
        // detach in onDestroy are both guarded for that.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Registration here pairs with the unregister in onDestroy, so every subclass receives
        // BaseEvent posts through onEvent on the main thread.
        EventBus.getDefault().register(this);
        // Binding runs after setContentView so the annotated views already exist in the inflated
        // layout.
        ButterKnife.bind(this);
        fragmentManager = this.getSupportFragmentManager();
        getPackageName();
        loadingDialog = new LoadingDialog(activity);

        // initData runs last, once the presenter, bus, bindings and dialog are ready, so
        // subclasses can use all of them.
        initData(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        // Dismisses a still-visible dialog so it does not outlive the destroyed window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
    }

    public abstract T createPresenter();

    /**
     * 判断是否启用页面统计
     *
     * @return true，关闭自定义计量
     */
    public abstract boolean shouldTrackPage();

    public void setFullScreen(boolean full) {
    }

    public boolean useDefaultStyle() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The page is timed here by simple class name only when shouldTrackPage is false; this end
        // call matches the onPageStart in onResume.
        if (!shouldTrackPage()) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!shouldTrackPage()) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    public void showLoading(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard(EditText et) {
        // Sets this window's soft-input state to always hidden, then asks the input method manager
        // to close the keyboard bound to et's window; any exception is only logged.
        try {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(et.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoadingDialog loadingDialog = null;
}
