/*
 * Animates a view's layout height over 300 ms, from its current height to a caller-given expanded
 * height or to 0. expand and collapse both go through animate, which cancels any running
 * animation, so reversing midway starts from the height already reached. At the end the layout
 * height goes back to its value at construction, so a wrap_content view sizes itself again;
 * collapse also sets the view to GONE.
 */
package cn.alrotor.draw.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以高度动画展开 / 收起一个视图。
 * 视图的完整高度由调用方事先测得（OnPreDrawListener 中的 getMeasuredHeight）并传入。
 */
public class CollapsibleView {
    private static final long DURATION = 300;

    private final View view;
    private final int expandedHeight;
    /**
     * Captured once in the constructor, so it must be read before any animation changes the
     * height.
     */
    private final int originalLayoutHeight;
    private ValueAnimator animator;

    /**
     * @param view           要展开 / 收起的视图
     * @param expandedHeight 视图展开后的高度（px）
     */
    public CollapsibleView(View view, int expandedHeight) {
        this.view = view;
        this.expandedHeight = expandedHeight;
        this.originalLayoutHeight = view.getLayoutParams().height;
    }

    /**
     * 显示视图，高度由当前高度增长到展开高度
     */
    public void expand() {
        // A view that is not VISIBLE starts from 0 rather than from its last laid out height.
        int start = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
        animate(start, expandedHeight, false);
    }

    /**
     * 高度由当前高度收缩到 0，结束后隐藏视图（GONE）
     */
    public void collapse() {
        int start = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        animate(start, 0, true);
    }

    private void animate(int from, int to, final boolean hideAtEnd) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // otherwise hide the view or reset its height during the new animation.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Applies the start height at once, so the first frame does not jump.
        setHeight(from);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                // 恢复布局中原来的高度，以便内容变化时自适应
                setHeight(originalLayoutHeight);
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // setLayoutParams requests a new layout, so the height change is drawn.
        view.setLayoutParams(params);
    }
}
