/*
 * Base for screens in this module. onCreate registers the activity with ActivityStack, sets the
 * layout from getLayoutId and stores itself in context and activity. It then calls initViews,
 * initListeners and initData, in that order, so each step can use what the previous one prepared.
 * A lazily built LoadingDialog backs showLoading and dismissLoading. onDestroy closes that dialog
 * and removes the activity from ActivityStack.
 */
package cn.alrotor.app.alipay.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.alrotor.app.alipay.dialog.LoadingDialog;
import cn.alrotor.app.alipay.marker.PayMarker;
import cn.alrotor.app.alipay.utils.ActivityStack;

public abstract class BaseActivity extends AppCompatActivity implements PayMarker {

    public Context context;
    public Activity activity;

    /**
     * Created on the first showLoading and reused after that; null before then and again after
     * onDestroy.
     */
    private LoadingDialog loadingDialog;

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.close();
        }
    }

    public void closeActivity() {
        finish();
    }

    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this, "正在加载中...");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        // Must run before initViews so subclasses can look up views from this layout.
        setContentView(getLayoutId());
        context = this;
        activity = this;
        initViews();
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        // Closed and cleared before the activity is torn down so no spinner dialog is left
        // attached to it.
        if (null != loadingDialog) {
            loadingDialog.close();
            loadingDialog = null;
        }
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }
}
