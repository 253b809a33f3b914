/*
 * Draws a loading spinner: a faint white ring with a solid white 100-degree arc on top that starts
 * at rotation. startAnimation runs an endless linear ValueAnimator from 0 to 1 each second.
 * RotationUpdateListener turns each value into degrees and invalidates, so the arc makes one turn
 * per second. onMeasure sets the diameter to the smaller measured side, and both shapes are drawn
 * in that square at the top-left.
 */
package cn.alrotor.app.alipay.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 自定义加载view
 *
 */
@SuppressWarnings("ALL")
public class GybxLodingView extends View {

    /**
     * Side of the square drawing area in pixels; stays 0 until the first measure, so nothing shows
     * before layout.
     */
    private float diameter = 0;
    /**
     * 5 px keeps the 8 px stroke, half of which falls outside the path, inside the view bounds.
     */
    private float inset = 0;
    private Paint paint;
    /**
     * Start angle of the arc in degrees, 0 to 360, left package-visible so RotationUpdateListener
     * can write it.
     */
    float rotation = 0;
    /**
     * The current animator; null until startAnimation is first called.
     */
    ValueAnimator animator;

    public GybxLodingView(Context context) {
        // Every constructor chains to the three-argument one, the only place initPaint runs, so
        // paint is never null in onDraw.
        this(context, null);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(8);
    }

    public GybxLodingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startAnimation() {
        // Stopping the old animator first keeps repeated calls from leaving two animators writing
        // rotation.
        cancelAnimation();
        createAnimator(0, 1, 1000);
    }

    public GybxLodingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (null != animator) {
            clearAnimation();
            animator.setRepeatCount(1);
            animator.cancel();
            animator.end();
        }
    }

    private ValueAnimator createAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new RotationUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint serves both shapes, so its colour is set before each: alpha 100 of 255 for the
        // ring, then opaque white for the arc.
        paint.setColor(Color.argb(100, 255, 255, 255));
        // With diameter 100 the centre is (50,50) and the radius 45, the same circle as the arc's
        // 5..95 bounds.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - inset, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(new RectF(inset, inset, diameter - inset, diameter - inset), this.rotation, 100f, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 200 x 120 measure gives a diameter of 120.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        inset = 5;
    }

}
