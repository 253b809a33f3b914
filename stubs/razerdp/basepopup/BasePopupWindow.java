// Stand-in for BasePopup's razerdp.basepopup.BasePopupWindow (not served): a popup whose content
// view the subclass makes in onCreateContentView (once, on the first showPopupWindow); it is shown
// in an android.app.Dialog with a see-through window, placed by the popup gravity.
package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupWindow {

    private final Context context;
    private final Dialog dialog;
    private final FrameLayout container;
    private View contentView;
    private int popupGravity = Gravity.CENTER;

    public BasePopupWindow(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract View onCreateContentView();

    /** Inflates the layout with the popup's frame as parent, so its root keeps its layout size. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    public Context getContext() {
        return context;
    }

    public void setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
    }

    /** Whether a touch outside the content closes the popup. */
    public void setOutSideDismiss(boolean outSideDismiss) {
        dialog.setCanceledOnTouchOutside(outSideDismiss);
    }

    /** Whether the back key closes the popup. */
    public void setBackPressEnable(boolean backPressEnable) {
        dialog.setCancelable(backPressEnable);
    }

    public void showPopupWindow() {
        if (contentView == null) {
            contentView = onCreateContentView();
            FrameLayout.LayoutParams params = contentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) contentView.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                params.gravity = popupGravity;
            }
            container.addView(contentView, params);
        }
        dialog.getWindow().setGravity(popupGravity);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
