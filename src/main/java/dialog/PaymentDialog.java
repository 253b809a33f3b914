/*
 * Collects the dialog text, button labels, cancel options and an int style on a builder, then
 * shows them as an AlertDialog on the given Activity. The activity becomes the click listener only
 * if it implements OnDialogClickListener. Otherwise the buttons just close the dialog. Both
 * callbacks receive the clicked button view and the style value captured at show time.
 */
package dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 收费功能的支付提示框。show(activity) 时由该 Activity（实现 OnDialogClickListener）接收按钮点击，
 * 回调里的 value 是 setStyle 设置的值。
 */
public class PaymentDialog {

    public interface OnDialogClickListener {
        void onPositiveClick(View view, int value);

        void onNegativeClick(View view, int value);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int style;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Both cancel options default to true, so the dialog can be closed with back or an outside
         * tap unless they are turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public void show(Activity activity) {
            // The listener is decided once per show call; a null listener makes both button
            // handlers do nothing beyond the dialog's own dismissal.
            final OnDialogClickListener listener = activity instanceof OnDialogClickListener
                    ? (OnDialogClickListener) activity : null;
            // The style is copied when the dialog is shown, so setStyle calls made on the builder
            // afterwards do not change what an open dialog reports.
            final int value = style;
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, (d, which) -> {
                        if (listener != null) {
                            // getButton(which) turns the button constant passed to the handler
                            // into the Button view handed to the listener.
                            listener.onPositiveClick(((AlertDialog) d).getButton(which), value);
                        }
                    })
                    .setNegativeButton(negativeText, (d, which) -> {
                        if (listener != null) {
                            listener.onNegativeClick(((AlertDialog) d).getButton(which), value);
                        }
                    })
                    .create();
            // The outside-touch flag is set on the created dialog because AlertDialog.Builder has
            // no setter for it.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
        }
    }
}
