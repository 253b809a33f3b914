/*
 * Base Activity that gives subclasses one loading dialog, created on first use, and a way to close
 * every Activity in the task. The same dialog is reused across showLoading calls and is dismissed
 * in onDestroy.
 */
package cn.alrotor.draw.utils;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * 页面基类：加载框与退出应用
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    /**
     * 显示加载框
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("正在加载中...");
            // Taps outside do not dismiss it; the back key still can, since cancelable is left
            // unchanged.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing while the Activity is finishing, and skips a second show when the dialog
        // is already up.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 退出应用：结束任务中的所有页面
     */
    public void exitApp() {
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy, so the dialog is not left attached to the destroyed
        // window.
        hideLoading();
        super.onDestroy();
    }
}
