/*
 * Consumes the back key so that it removes focus from the main screen's count input, rather than
 * passing the back press on.
 */
package cn.alrotor.draw;

import android.view.KeyEvent;
import android.view.View;

class BackClearFocusKeyListener implements View.OnKeyListener {
    BackClearFocusKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of a back press is handled here. Returning false otherwise, or
        // when the input is absent or unfocused, leaves the event to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.countInput != null && activity.countInput.isFocused()) {
                activity.countInput.clearFocus();
                return true;
            }
        }
        return false;
    }
}
