/*
 * Keeps the roster list activity for a popup menu dismiss callback whose body is empty.
 */
package cn.alrotor.draw.activity;

import android.widget.PopupMenu;

class RosterPopupDismissListener implements PopupMenu.OnDismissListener {
    final RosterListActivity activity;
    RosterPopupDismissListener(RosterListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDismiss(PopupMenu popupmenu) {

    }
}
