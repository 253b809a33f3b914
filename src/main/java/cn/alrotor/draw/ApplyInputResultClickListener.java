/*
 * Copies the text typed into an input dialog back onto the field or radio button that opened it
 * once the user confirms. Either target may be null, and only the targets that are not null
 * receive the text.
 */
package cn.alrotor.draw;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.hb.dialog.myDialog.MyAlertInputDialog;

class ApplyInputResultClickListener implements View.OnClickListener {
    ApplyInputResultClickListener(SettingsActivity activity, MyAlertInputDialog dialog, EditText input, RadioButton radioButton) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.radioButton = radioButton;
    }

    final SettingsActivity activity;
    final MyAlertInputDialog dialog;
    final EditText input;
    final RadioButton radioButton;
    @Override
    public void onClick(View view) {
        // A null dialog makes the click do nothing, so neither target changes. The dialog is
        // dismissed before its result is read.
        if (dialog != null) {
            dialog.dismiss();
            String result = dialog.getResult();
            if (input != null) {
                input.setText(result);
            }
            if (radioButton != null) {
                radioButton.setText(result);
            }
        }
    }
}
