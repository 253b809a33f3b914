/*
 * Listener added to every animator GybxLodingView creates; it keeps the view and, on animation
 * end, only runs the adapter's default behaviour.
 */
package cn.alrotor.app.alipay.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

@SuppressWarnings("ALL")
class AnimationEndListener extends AnimatorListenerAdapter {

    final GybxLodingView loadingView;

    AnimationEndListener(GybxLodingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

}
