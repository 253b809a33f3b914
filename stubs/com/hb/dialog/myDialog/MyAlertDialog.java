// Stand-in for the hb dialog library's MyAlertDialog (com.hb.dialog, not served): a message box
// built in code with a title, a message and up to two buttons (TextViews). A button closes the
// box, then calls its listener.
package com.hb.dialog.myDialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertDialog extends AlertBox {

    private TextView msgView;

    public MyAlertDialog(Context context) {
        super(context);
    }

    public MyAlertDialog builder() {
        msgView = new TextView(getContext());
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(Color.parseColor("#333333"));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgView.setPadding(dp(16), dp(12), dp(16), dp(16));
        msgView.setVisibility(View.GONE);
        build(msgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        showTitle(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, closingFirst(listener));
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, closingFirst(listener));
        return this;
    }

    private View.OnClickListener closingFirst(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
