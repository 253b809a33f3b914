/*
 * Cancel handler for the delete confirmation that DetailMenuListener builds. Its click takes no
 * action, and it never reads owner.
 */
package cn.alrotor.draw;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final DetailMenuListener owner;

    DeleteCancelListener(DetailMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Do nothing on cancel
    }
}
