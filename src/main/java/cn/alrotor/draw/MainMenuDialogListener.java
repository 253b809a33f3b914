/*
 * Routes a choice in the main screen's menu dialog. Item 0 opens settings for a result under
 * request code 200, and item 1 opens the about page. Any other index leaves the dialog open.
 */
package cn.alrotor.draw;

import android.content.DialogInterface;
import android.content.Intent;

import cn.alrotor.draw.activity.AboutThisSoftwareActivity;

class MainMenuDialogListener implements DialogInterface.OnClickListener {
    MainMenuDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Settings starts before the dismiss, while item 1 dismisses first. Both paths end
                // with the dialog closed.
                activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 200);
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                activity.startActivity(new Intent(activity, AboutThisSoftwareActivity.class));
                break;
        }
    }
}
