/*
 * Wraps a non-cancelable Dialog that shows the inflated loading layout with a GybxLodingView and a
 * text line. show builds the dialog only when none exists and starts the spinner. dismiss stops
 * the spinner, closes the dialog and drops it, so the next show builds a fresh one with the new
 * text. close just calls dismiss.
 */
package cn.alrotor.app.alipay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrotor.app.alipay.R;

/**
 * 显示加载框
 */
public class LoadingDialog {
    private Dialog dialog;
    /**
     * Set by createDialog together with dialog, so whenever dialog is non-null this points at the
     * spinner inside it.
     */
    private GybxLodingView loadingView;

    private Dialog createDialog(Context context, String text) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view2, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        loadingView = v.findViewById(R.id.lv_circularring);
        TextView textView = v.findViewById(R.id.loading_text);
        textView.setText(text);
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return dialog;
    }

    public LoadingDialog() {
    }

    /**
     * The text only takes effect when the dialog is built; calling show again while it is open
     * keeps the old text and restarts the spinner.
     */
    public void show(Context context, String text) {
        if (null == dialog) {
            dialog = createDialog(context, text);
        }
        dialog.show();
        loadingView.startAnimation();
    }

    public void dismiss() {
        if (null != dialog) {
            loadingView.cancelAnimation();
            dialog.dismiss();
            // Clearing the reference makes repeated dismiss calls do nothing and forces the next
            // show to rebuild.
            dialog = null;
        }
    }

    public void close() {
        this.dismiss();
    }
}
