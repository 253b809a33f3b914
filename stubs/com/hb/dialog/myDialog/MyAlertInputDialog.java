// Stand-in for the hb dialog library's MyAlertInputDialog (com.hb.dialog, not served): a box
// built in code with a title, one EditText and up to two buttons (TextViews). The buttons only
// call their listeners: the callers close the box themselves and then read getResult().
package com.hb.dialog.myDialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MyAlertInputDialog extends AlertBox {

    private EditText contentEditText;

    public MyAlertInputDialog(Context context) {
        super(context);
    }

    public MyAlertInputDialog builder() {
        contentEditText = new EditText(getContext());
        contentEditText.setSingleLine(true);
        contentEditText.setTextColor(Color.parseColor("#333333"));
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(dp(16), dp(12), dp(16), dp(16));
        build(contentEditText, editParams);
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        showTitle(title);
        return this;
    }

    /** The text the field starts with, the cursor after it. */
    public MyAlertInputDialog setEditText(String text) {
        contentEditText.setText(text);
        contentEditText.setSelection(contentEditText.getText().length());
        return this;
    }

    public EditText getContentEditText() {
        return contentEditText;
    }

    /** What the field holds now (also after dismiss). */
    public String getResult() {
        return contentEditText.getText().toString();
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }
}
