/*
 * Draws a one-pixel light grey line under each RecyclerView row except the last. getItemOffsets
 * reserves one pixel below each qualifying row and onDraw paints into that gap. Both use the same
 * hasDividerBelow test, so the reserved space and the painted lines always match.
 */
package cn.alrotor.draw.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行之间 1px 的分割线（最后一行下面不画）
 */
public class CommonRVItemDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonRVItemDividerDecoration(Context context) {
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDividerBelow(view, parent, state)) {
            outRect.set(0, 0, 0, DIVIDER_HEIGHT);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list's width minus its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerBelow(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the current vertical translation keeps the line
            // attached to a row while it moves during animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, paint);
        }
    }

    private boolean hasDividerBelow(View view, RecyclerView parent, RecyclerView.State state) {
        // Rows without an adapter position, such as rows being removed, get no line. With 5 items,
        // positions 0 to 3 get a line and position 4 does not.
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }
}
