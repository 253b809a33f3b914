/*
 * Turns each animated fraction into degrees on the view's rotation and invalidates so onDraw
 * repaints, e.g. a value of 0.25 gives 90 degrees.
 */
package cn.alrotor.app.alipay.dialog;

import android.animation.ValueAnimator;

@SuppressWarnings("ALL")
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GybxLodingView loadingView;

    RotationUpdateListener(GybxLodingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        loadingView.rotation = ((float) valueAnimator.getAnimatedValue()) * 360;
        loadingView.invalidate();
    }
}
