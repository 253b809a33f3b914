/*
 * Draws a button's left compound drawable and its first line of text as one block centred
 * horizontally. The content is laid out from the start edge, and onDraw shifts the canvas right by
 * half the unused width before the normal drawing.
 */
package cn.alrotor.draw.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 左侧图标和文字作为一个整体水平居中显示的按钮
 */
public class DrawableCenterButton extends AppCompatButton {

    public DrawableCenterButton(Context context) {
        super(context);
        init();
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 内容从左边开始排，再在 onDraw 里整体平移到中间
     */
    private void init() {
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth;
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            // Only the first line's width is measured, so a multi-line button is centred on its
            // first line.
            textWidth = layout.getLineWidth(0);
        } else {
            // Before a layout exists, the text is measured directly with the button's paint.
            textWidth = getPaint().measureText(getText().toString());
        }
        float bodyWidth = textWidth;
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            // The icon's bounds width plus the gap between icon and text make up the rest of the
            // block.
            bodyWidth += drawableLeft.getBounds().width() + getCompoundDrawablePadding();
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // save and restore keep the shift from affecting anything drawn on the canvas afterwards.
        canvas.save();
        // Example: content width 300, text 100, icon 24 and padding 8 give a block of 132 and a
        // shift of 84. A block wider than the content gives a negative shift.
        canvas.translate((contentWidth - bodyWidth) / 2, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
